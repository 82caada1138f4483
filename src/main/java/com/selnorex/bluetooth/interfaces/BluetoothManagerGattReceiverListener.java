/*
 * Callbacks that combine scan results with connection progress: a found device, the end of the
 * scan, a connected device, GATT readiness for commands, and connection timeout.
 */
package com.selnorex.bluetooth.interfaces;

import android.bluetooth.BluetoothDevice;

import com.selnorex.bluetooth.bean.BluetoothScanDevice;

public interface BluetoothManagerGattReceiverListener {

    public void onDeviceFound(BluetoothScanDevice bluetoothManagerScanDevice);

    public void onDeviceConnected(BluetoothDevice bluetoothDevice);
    public void onEnableToSendComand(BluetoothDevice bluetoothDevice);
    public void onConnectDeviceTimeOut();
    public void onDeviceScanEnd();
}
