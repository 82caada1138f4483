/*
 * Static accessors that read and write Bluetooth settings (a log switch, a default MAC, a connect
 * check interval and a default time zone) through the BluetoothConfigManager obtained for the
 * application context. The log and time zone methods use the global BluetoothApplicationContext:
 * when it is null, getters return their default and setters do nothing. The MAC and check time
 * methods instead take a caller Context and call getApplicationContext on it, so the context must
 * not be null.
 */
package com.selnorex.bluetooth.config;

import android.content.Context;

import com.selnorex.bluetooth.app.BluetoothApplicationContext;

/**
 * record bluetooth config
 */
public class BluetoothConfig {

    private static final String LOCAL_CONFIG_BLUETOOTH_LOG = "LOCAL_CONFIG_BLUETOOTH_LOG";
    private static final String LOCAL_CONFIG_BLUETOOTH_MAC = "local_config_bluetooth_mac";
    private static final String LOCAL_CONFIG_BLUETOOTH_CONNECT_CHECK_TIME = "LOCAL_CONFIG_BLUETOOTH_CONNECT_CHECK_TIME";
    private static final String LOCAL_CONFIG_BLUETOOTH_DEFAULT_TIME_ZONE = "LOCAL_CONFIG_BLUETOOTH_DEFAULT_TIME_ZONE";

    public static boolean getBluetoothLog() {
        // Logging counts as off when no application context exists, the same as when nothing is
        // stored.
        if (BluetoothApplicationContext.checkApplicationContextNull()) return false;
        return BluetoothConfigManager.getInstance(BluetoothApplicationContext.getInstance().getAppContext()).getBooleanValue(LOCAL_CONFIG_BLUETOOTH_LOG, false);
    }

    public static void setBluetoothLog(boolean isOpen) {
        // The write is dropped silently here, so a later getter still returns its default.
        if (BluetoothApplicationContext.checkApplicationContextNull()) return;
        BluetoothConfigManager.getInstance(BluetoothApplicationContext.getInstance().getAppContext()).setBooleanValue(LOCAL_CONFIG_BLUETOOTH_LOG, isOpen);
    }

    public static String getDefaultMac(Context context) {
        // Returns an empty string when no MAC has been stored.
        return BluetoothConfigManager.getInstance(context.getApplicationContext()).getStringValue(LOCAL_CONFIG_BLUETOOTH_MAC, "");
    }

    public static void setDefaultMac(Context context, String mac) {
        BluetoothConfigManager.getInstance(context.getApplicationContext()).setStringValue(LOCAL_CONFIG_BLUETOOTH_MAC, mac);
    }

    /**
     * @param context {@link Context}
     * @return time millis(default is 10 * 1000 * 60 millis)
     */
    public static long getBluetoothConnectCheckTime(Context context) {
        // The default is 10 * 1000 * 60 = 600000 milliseconds, or ten minutes, computed in int and
        // widened to long.
        return BluetoothConfigManager.getInstance(context.getApplicationContext()).getLongValue(LOCAL_CONFIG_BLUETOOTH_CONNECT_CHECK_TIME, 10 * 1000 * 60);
    }

    /**
     * @param context {@link Context}
     * @param timeMillis check time millis
     */
    public static void setBluetoothConnectCheckTime(Context context, long timeMillis) {
        BluetoothConfigManager.getInstance(context.getApplicationContext()).setLongValue(LOCAL_CONFIG_BLUETOOTH_CONNECT_CHECK_TIME, timeMillis);
    }

    public static String getBluetoothDefaultTimeZone() {
        // The same default is returned whether the context is missing or no zone is stored.
        if (BluetoothApplicationContext.checkApplicationContextNull()) return "GMT+08:00";
        return BluetoothConfigManager.getInstance(BluetoothApplicationContext.getInstance().getAppContext()).getStringValue(LOCAL_CONFIG_BLUETOOTH_DEFAULT_TIME_ZONE, "GMT+08:00");
    }

    public static void setBluetoothDefaultTimeZone(String timeZone) {
        if (BluetoothApplicationContext.checkApplicationContextNull()) return;
        BluetoothConfigManager.getInstance(BluetoothApplicationContext.getInstance().getAppContext()).setStringValue(LOCAL_CONFIG_BLUETOOTH_DEFAULT_TIME_ZONE, timeZone);
    }

}
