/*
 * Callbacks for the stages of pairing with a device: pairing started, paired, or pairing
 * cancelled. Each callback receives the device.
 */
package com.selnorex.bluetooth.interfaces;

import android.bluetooth.BluetoothDevice;

public interface BluetoothManagerBondReceiverListener {

    public void onDevicePairing(BluetoothDevice bluetoothDevice);

    public void onDevicePaired(BluetoothDevice bluetoothDevice);

    public void onDevicePairCancel(BluetoothDevice bluetoothDevice);



}
