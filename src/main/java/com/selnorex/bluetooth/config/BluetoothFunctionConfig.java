/*
 * Stores whether the SOS function is supported. The getter treats SOS as supported, returning true
 * both when nothing is stored and when no application context exists.
 */
package com.selnorex.bluetooth.config;

import com.selnorex.bluetooth.app.BluetoothApplicationContext;

/**
 * set support function for customer
 */
public class BluetoothFunctionConfig {

    private static final String LOCAL_CONFIG_BLUETOOTH_FUNCTION_SOS = "LOCAL_CONFIG_BLUETOOTH_FUNCTION_SOS";

    public static boolean getBluetoothFunctionSOS() {
        if (BluetoothApplicationContext.checkApplicationContextNull()) return true;
        return BluetoothConfigManager.getInstance(BluetoothApplicationContext.getInstance().getAppContext()).getBooleanValue(LOCAL_CONFIG_BLUETOOTH_FUNCTION_SOS, true);
    }

    public static void setBluetoothFunctionSOS(boolean isSupport) {
        // The value is saved as a plain boolean, so false is the only way to turn SOS off.
        BluetoothConfigManager.getInstance(BluetoothApplicationContext.getInstance().getAppContext()).setBooleanValue(LOCAL_CONFIG_BLUETOOTH_FUNCTION_SOS, isSupport);
    }

}
