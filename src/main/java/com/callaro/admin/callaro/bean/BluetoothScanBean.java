/*
 * Plain holder for one scanned device: name, address and signal strength. AccountConfig stores it
 * as "address,rssi,name", and the device adapter keys its rows on the address.
 */
package com.callaro.admin.callaro.bean;

/**
 * 扫描到的设备
 */
public class BluetoothScanBean {
    private String name;
    private String address;
    private int rssi;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }
}
