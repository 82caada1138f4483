/*
 * Contract for a Bluetooth manager that initialises, connects by device address, disconnects,
 * closes and runs discovery.
 */
package com.selnorex.bluetooth.interfaces;

public interface BlueToothManageInterface {

    public boolean init() ;

    public boolean connect(String bluetoothDeviceAddress);

    public void disconnect();

    public void close();

    public boolean startDiscovery();

    public boolean cancelDiscovery();

}
