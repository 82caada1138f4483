/*
 * Callbacks for connecting to a device, from the link coming up, through GATT becoming ready for
 * commands, to failure or timeout.
 */
package com.selnorex.bluetooth.interfaces;

import android.bluetooth.BluetoothDevice;

public interface BluetoothManagerDeviceConnectListener {

    /**
     * Interface fields are implicitly public static final, so these are fixed constants numbered 1
     * to 4 in the order connected, failed, ready to send, timed out.
     */
    public static int STATE_CONNECTED = 1;
    public static int STATE_CONNECT_FAILED = 2;
    public static int STATE_ENABLE_TO_SEND = 3;
    public static int  STATE_CONNECT_TIME_OUT = 4;

    /**
     * bluetoothGap连接上，这时还不代表 bluetoothGatt已经连接上
     * @param bluetoothDevice
     */
    public void onConnected(BluetoothDevice bluetoothDevice);

    /**
     * bluetoothGatt连接上
     * @param bluetoothDevice
     */
    public void onEnableToSendComand(BluetoothDevice bluetoothDevice);
    /**
     * bluetoothGatt 连接失败
     */
    public void onConnectFailed();
    public void onConnectDeviceTimeOut();
}
