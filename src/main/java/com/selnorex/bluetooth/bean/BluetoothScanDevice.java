/*
 * Parcelable bundle for one scan hit: the remote device, its RSSI and the raw advertisement bytes.
 * BluetoothService sends it with its ACTION_FIND_DEVICE broadcasts. writeToParcel and the Parcel
 * constructor must keep the same field order, device then rssi then bytes, or reading back shifts
 * every value.
 */
package com.selnorex.bluetooth.bean;

import android.bluetooth.BluetoothDevice;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * 扫描到的设备
 */
public class BluetoothScanDevice implements Parcelable {
    private BluetoothDevice bluetoothDevice;
    private int rssi;
    private byte[] scanRecord;

    public BluetoothScanDevice(BluetoothDevice bluetoothDevice, int rssi, byte[] scanRecord) {
        this.bluetoothDevice = bluetoothDevice;
        this.rssi = rssi;
        this.scanRecord = scanRecord;
    }

    protected BluetoothScanDevice(Parcel in) {
        bluetoothDevice = in.readParcelable(BluetoothDevice.class.getClassLoader());
        rssi = in.readInt();
        // createByteArray returns null when a null array was written, so a missing scan record
        // survives the round trip as null.
        scanRecord = in.createByteArray();
    }

    public static final Creator<BluetoothScanDevice> CREATOR = new Creator<BluetoothScanDevice>() {
        @Override
        public BluetoothScanDevice createFromParcel(Parcel in) {
            return new BluetoothScanDevice(in);
        }

        @Override
        public BluetoothScanDevice[] newArray(int size) {
            return new BluetoothScanDevice[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(bluetoothDevice, flags);
        dest.writeInt(rssi);
        dest.writeByteArray(scanRecord);
    }

    @Override
    public int describeContents() {
        // No file descriptors are carried, so 0.
        return 0;
    }

    public BluetoothDevice getBluetoothDevice() {
        return bluetoothDevice;
    }

    public int getRssi() {
        return rssi;
    }

    @Override
    public String toString() {
        // Prints the address instead of the whole device, or "null" when there is none; the scan
        // record is left out.
        return "BluetoothScanDevice{address=" + (bluetoothDevice == null ? null : bluetoothDevice.getAddress())
                + ", rssi=" + rssi + "}";
    }
}
