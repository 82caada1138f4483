/*
 * Holds the fixed UUIDs for a GATT service, its two characteristics and their notification
 * descriptor, plus the standard heart-rate, HID and blood-oxygen identifiers. All of them are
 * built once, when the class loads.
 */
package com.selnorex.bluetooth.constants;

import java.util.UUID;

public class BluetoothUuidConstant {

    /**
     * Every value ends in the Bluetooth base UUID suffix, so the values differ only in their
     * leading part. UUID.fromString would throw during class loading if any string were malformed.
     */
    public  static final UUID UUID_SERVICE = UUID.fromString("00001010-0000-1000-8000-00805f9b34fb");
    public  static final UUID UUID_CHARACTERISTIC_1 = UUID.fromString("0000E001-0000-1000-8000-00805f9b34fb");
    public  static final UUID UUID_CHARACTERISTIC_2 = UUID.fromString("0000E002-0000-1000-8000-00805f9b34fb");
    /**
     * 0x2902 is the standard client characteristic configuration descriptor, which a client writes
     * to turn notifications or indications on or off.
     */
    public  static final UUID UUID_CHARACTERISTIC_2_CONFIG_DESCRIPTOR = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    public  static final UUID UUID_HEART_RATE_SERVICE = UUID.fromString("0000180d-0000-1000-8000-00805f9b34fb");
    public  static final UUID UUID_HID_SERVICE = UUID.fromString("00001812-0000-1000-8000-00805f9b34fb");
    public  static final UUID UUID_HID_SERVICE_CHARACTERISTIC = UUID.fromString("00002a4d-0000-1000-8000-00805f9b34fb");

    public  static final UUID BLOOD_OXYGEN_CHARACTERISTIC_NOTIFY =UUID.fromString("00002a5f-0000-1000-8000-00805f9b34fb");
    public  static final UUID UUID_HEART_RATE_MEASUREMENT = UUID.fromString("00002a37-0000-1000-8000-00805f9b34fb");

}
