/*
 * Scan callbacks that report a found device, wrapped as a BluetoothScanDevice, and the end of
 * scanning.
 */
package com.selnorex.bluetooth.interfaces;

import com.selnorex.bluetooth.bean.BluetoothScanDevice;

public interface BluetoothManagerScanListener {

    public void onDeviceFound(BluetoothScanDevice bluetoothScanDevice);


    public void onDeviceScanEnd();
}
