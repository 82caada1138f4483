/*
 * Callbacks fired when Bluetooth is switched off or on.
 */
package com.selnorex.bluetooth.interfaces;

public interface BluetoothStateListener {

    public void stateOff();
    public void stateOn();
}
