/*
 * Stores the library's Bluetooth timing and behaviour settings in BluetoothConfigManager's
 * preferences, one static getter and setter per key. Every getter first checks
 * BluetoothApplicationContext: with no application context it returns a built-in default,
 * otherwise it reads the stored value with that same default, so an unset key and a missing
 * context give the same answer. Every setter silently does nothing when the context is missing. A
 * key's getter and setter must keep the same type, int, long or boolean, because SharedPreferences
 * rejects reading a value under another type.
 */
package com.selnorex.bluetooth.config;

import com.selnorex.bluetooth.app.BluetoothApplicationContext;

/**
 * bluetooth connect config
 */
public class BluetoothConnectConfig {

    private static final String TAG = "BluetoothConnectConfig";

    /**
     * Preference keys; each string equals its constant's name, and renaming one orphans values
     * already saved under the old key.
     */
    private static final String LOCAL_CONFIG_BLUETOOTH_PACKAGE_SEND_DELAY_TIME = "LOCAL_CONFIG_BLUETOOTH_PACKAGE_SEND_DELAY_TIME";
    private static final String LOCAL_CONFIG_BLUETOOTH_ENABLE_CHARACTERISTIC2_DELAY_TIME = "LOCAL_CONFIG_BLUETOOTH_ENABLE_CHARACTERISTIC2_DELAY_TIME";
    private static final String LOCAL_CONFIG_BLUETOOTH_ENABLE_HEART_RATE_DELAY_TIME = "LOCAL_CONFIG_BLUETOOTH_ENABLE_HEART_RATE_DELAY_TIME";
    private static final String LOCAL_CONFIG_BLUETOOTH_ENABLE_HEART_RATE_REAL_TIME = "LOCAL_CONFIG_BLUETOOTH_ENABLE_HEART_RATE_REAL_TIME";
    private static final String LOCAL_CONFIG_BLUETOOTH_CONNECT_PERIOD_DELAY_TIME = "LOCAL_CONFIG_BLUETOOTH_CONNECT_PERIOD_DELAY_TIME";
    private static final String LOCAL_CONFIG_BLUETOOTH_SCAN_PERIOD_DELAY_TIME = "LOCAL_CONFIG_BLUETOOTH_SCAN_PERIOD_DELAY_TIME";
    private static final String LOCAL_CONFIG_BLUETOOTH_TOTAL_RECONNECT_TIMES = "LOCAL_CONFIG_BLUETOOTH_TOTAL_RECONNECT_TIMES";
    private static final String LOCAL_CONFIG_BLUETOOTH_RECONNECT_DEVICE_DELAY = "LOCAL_CONFIG_BLUETOOTH_RECONNECT_DEVICE_DELAY";
    private static final String LOCAL_CONFIG_BLUETOOTH_NEED_PAIRED = "LOCAL_CONFIG_BLUETOOTH_NEED_PAIRED";

    public static int getPackageSendDelayTime() {
        if (BluetoothApplicationContext.checkApplicationContextNull()) return 100;
        return BluetoothConfigManager.getInstance(BluetoothApplicationContext.getInstance().getAppContext()).getIntValue(LOCAL_CONFIG_BLUETOOTH_PACKAGE_SEND_DELAY_TIME, 100);
    }

    /**
     * The value is stored as given, with no range check, and getPackageSendDelayTime returns it on
     * the next read.
     */
    public static void setPackageSendDelayTime(int time) {
        if (BluetoothApplicationContext.checkApplicationContextNull()) return;
        BluetoothConfigManager.getInstance(BluetoothApplicationContext.getInstance().getAppContext()).setIntValue(LOCAL_CONFIG_BLUETOOTH_PACKAGE_SEND_DELAY_TIME, time);
    }

    /**
     * Default 300, returned both when no context exists and when the key was never written.
     */
    public static int getEnableCharacteristic2DelayTime() {
        if (BluetoothApplicationContext.checkApplicationContextNull()) return 300;
        return BluetoothConfigManager.getInstance(BluetoothApplicationContext.getInstance().getAppContext()).getIntValue(LOCAL_CONFIG_BLUETOOTH_ENABLE_CHARACTERISTIC2_DELAY_TIME, 300);
    }

    public static void setEnableCharacteristic2DelayTime(int time) {
        if (BluetoothApplicationContext.checkApplicationContextNull()) return;
        BluetoothConfigManager.getInstance(BluetoothApplicationContext.getInstance().getAppContext()).setIntValue(LOCAL_CONFIG_BLUETOOTH_ENABLE_CHARACTERISTIC2_DELAY_TIME, time);
    }

    public static int getEnableHeartRateDelayTime() {
        if (BluetoothApplicationContext.checkApplicationContextNull()) return 1000;
        return BluetoothConfigManager.getInstance(BluetoothApplicationContext.getInstance().getAppContext()).getIntValue(LOCAL_CONFIG_BLUETOOTH_ENABLE_HEART_RATE_DELAY_TIME, 1000);
    }

    public static void setEnableHeartRateDelayTime(int time) {
        if (BluetoothApplicationContext.checkApplicationContextNull()) return;
        BluetoothConfigManager.getInstance(BluetoothApplicationContext.getInstance().getAppContext()).setIntValue(LOCAL_CONFIG_BLUETOOTH_ENABLE_HEART_RATE_DELAY_TIME, time);
    }

    /**
     * The boolean default is false, so the setting stays off until
     * setEnableHeartRateRealTime(true) has been stored.
     */
    public static boolean getEnableHeartRateRealTime() {
        if (BluetoothApplicationContext.checkApplicationContextNull()) return false;
        return BluetoothConfigManager.getInstance(BluetoothApplicationContext.getInstance().getAppContext()).getBooleanValue(LOCAL_CONFIG_BLUETOOTH_ENABLE_HEART_RATE_REAL_TIME, false);
    }

    public static void setEnableHeartRateRealTime(boolean isEnableHeartRate) {
        if (BluetoothApplicationContext.checkApplicationContextNull()) return;
        BluetoothConfigManager.getInstance(BluetoothApplicationContext.getInstance().getAppContext()).setBooleanValue(LOCAL_CONFIG_BLUETOOTH_ENABLE_HEART_RATE_REAL_TIME, isEnableHeartRate);
    }

    /**
     * Stored as a long, so this key must be written with setConnectPeriodTime rather than through
     * an int setter; the default is 10 * 1000 = 10000.
     */
    public static long getConnectPeriodTime() {
        if (BluetoothApplicationContext.checkApplicationContextNull()) return 10 * 1000;
        return BluetoothConfigManager.getInstance(BluetoothApplicationContext.getInstance().getAppContext()).getLongValue(LOCAL_CONFIG_BLUETOOTH_CONNECT_PERIOD_DELAY_TIME, 10 * 1000);
    }

    public static void setConnectPeriodTime(long connectPeriodTime) {
        if (BluetoothApplicationContext.checkApplicationContextNull()) return;
        BluetoothConfigManager.getInstance(BluetoothApplicationContext.getInstance().getAppContext()).setLongValue(LOCAL_CONFIG_BLUETOOTH_CONNECT_PERIOD_DELAY_TIME, connectPeriodTime);
    }

    /**
     * Also a long key, defaulting to 20 * 1000 = 20000, twice the connect period default.
     */
    public static long getScanPeriodTime() {
        if (BluetoothApplicationContext.checkApplicationContextNull()) return 20 * 1000;
        return BluetoothConfigManager.getInstance(BluetoothApplicationContext.getInstance().getAppContext()).getLongValue(LOCAL_CONFIG_BLUETOOTH_SCAN_PERIOD_DELAY_TIME, 20 * 1000);
    }

    public static void setScanPeriodTime(long scanPeriodTime) {
        if (BluetoothApplicationContext.checkApplicationContextNull()) return;
        BluetoothConfigManager.getInstance(BluetoothApplicationContext.getInstance().getAppContext()).setLongValue(LOCAL_CONFIG_BLUETOOTH_SCAN_PERIOD_DELAY_TIME, scanPeriodTime);
    }

    /**
     * @return total reconnect times
     */
    public static int getTotalReconnectTimes() {
        if (BluetoothApplicationContext.checkApplicationContextNull()) return 2;
        return BluetoothConfigManager.getInstance(BluetoothApplicationContext.getInstance().getAppContext()).getIntValue(LOCAL_CONFIG_BLUETOOTH_TOTAL_RECONNECT_TIMES, 2);
    }

    /**
     * No lower or upper bound is applied, so 0 or a negative count is stored as given.
     */
    public static void setTotalReconnectTimes(int totalReconnectTimes) {
        if (BluetoothApplicationContext.checkApplicationContextNull()) return;
        BluetoothConfigManager.getInstance(BluetoothApplicationContext.getInstance().getAppContext()).setIntValue(LOCAL_CONFIG_BLUETOOTH_TOTAL_RECONNECT_TIMES, totalReconnectTimes);
    }

    /**
     * @return reconnect device delay time
     */
    public static int getReconnectDeviceDelayTime() {
        // The stored value is in milliseconds because the setter multiplies by 1000; the default
        // 1000 * 5 = 5000 matches the 5 s documented on the setter.
        if (BluetoothApplicationContext.checkApplicationContextNull()) return 1000 * 5;
        return BluetoothConfigManager.getInstance(BluetoothApplicationContext.getInstance().getAppContext()).getIntValue(LOCAL_CONFIG_BLUETOOTH_RECONNECT_DEVICE_DELAY, 1000 * 5);
    }

    /**
     * @param reconnectDeviceDelayTime reconnect device interval time (default is 5s)
     */
    public static void setReconnectDeviceDelayTime(int reconnectDeviceDelayTime) {
        if (BluetoothApplicationContext.checkApplicationContextNull()) return;
        // The argument is taken in seconds and stored in milliseconds: passing 3 stores 3000,
        // which the getter returns. The product uses int arithmetic, so arguments above 2147483
        // seconds wrap to a wrong value.
        BluetoothConfigManager.getInstance(BluetoothApplicationContext.getInstance().getAppContext()).setIntValue(LOCAL_CONFIG_BLUETOOTH_RECONNECT_DEVICE_DELAY, 1000 * reconnectDeviceDelayTime);
    }

    /**
     * @return {@code true} needPaired
     * {@code false} unneeded
     */
    public static boolean getNeedPaired() {
        // Defaults to true, so pairing is treated as needed until false has been stored.
        if (BluetoothApplicationContext.checkApplicationContextNull()) return true;
        return BluetoothConfigManager.getInstance(BluetoothApplicationContext.getInstance().getAppContext()).getBooleanValue(LOCAL_CONFIG_BLUETOOTH_NEED_PAIRED, true);
    }

    /**
     * @param needPaired {@code true} needPaired
     *                   {@code false} unneeded
     */
    public static void setNeedPaired(boolean needPaired) {
        // Stored only when an application context exists; otherwise the call is dropped and
        // getNeedPaired keeps returning its earlier value.
        if (BluetoothApplicationContext.checkApplicationContextNull()) return;
        BluetoothConfigManager.getInstance(BluetoothApplicationContext.getInstance().getAppContext()).setBooleanValue(LOCAL_CONFIG_BLUETOOTH_NEED_PAIRED, needPaired);
    }

}
