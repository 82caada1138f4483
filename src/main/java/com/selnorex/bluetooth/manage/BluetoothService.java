/*
 * Bound service that drives BLE scanning, one GATT connection and the notifications that follow,
 * reporting every step as an action broadcast. Clients bind through LocalBinder and call init to
 * get the adapter. They then connect by address, by BluetoothDevice, or with connectByScan, which
 * scans until the wanted address appears. A connection proceeds in a fixed order: connected,
 * services discovered, characteristic 2 notifications enabled after a delay, then ready to send
 * and, optionally, heart rate notifications. Timeouts and delayed steps run on a main-thread
 * Handler, while GATT callbacks set the volatile state read by isEnableCmd and isDeviceConnected.
 */
package com.selnorex.bluetooth.manage;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.selnorex.bluetooth.bean.BluetoothScanDevice;
import com.selnorex.bluetooth.config.BluetoothConnectConfig;
import com.selnorex.bluetooth.constants.BluetoothUuidConstant;
import com.selnorex.bluetooth.interfaces.BlueToothManageInterface;
import com.selnorex.bluetooth.protocol.CommandSendHelper;
import com.selnorex.bluetooth.utils.BluetoothLogger;

import java.lang.reflect.Method;

/**
 * 蓝牙服务: 扫描, 连接, 接收设备数据, 通过本地广播通知 AppsBluetoothManager
 */
public class BluetoothService extends Service implements BlueToothManageInterface {

    private static final String TAG = BluetoothService.class.getSimpleName();

    /**
     * Clients filter on these action strings; makeGattIntentFilter registers all eleven of them.
     */
    public final static String ACTION_GATT_CONNECTED = "cn.selnorex.bluetooth.manage.ACTION_GATT_CONNECTED";
    public final static String ACTION_GATT_DISCONNECTED = "cn.selnorex.bluetooth.manage.ACTION_GATT_DISCONNECTED";
    public final static String ACTION_GATT_TIMEOUT = "cn.selnorex.bluetooth.manage.ACTION_GATT_TIMEOUT";
    public final static String ACTION_GATT_SERVICES_DISCOVERED = "cn.selnorex.bluetooth.manage.ACTION_GATT_SERVICES_DISCOVERED";
    public final static String ACTION_GATT_GET_READY_TO_SEND = "cn.selnorex.bluetooth.manage.ACTION_GATT_GET_READY_TO_SEND";
    public final static String ACTION_DATA_AVAILABLE = "cn.selnorex.bluetooth.manage.ACTION_DATA_AVAILABLE";
    public final static String ACTION_HEART_DATA_AVAILABLE = "cn.selnorex.bluetooth.manage.ACTION_HEART_DATA_AVAILABLE";
    public final static String ACTION_BLOOD_OXYGEN_DATA_AVAILABLE = "cn.selnorex.bluetooth.manage.ACTION_BLOOD_OXYGEN_DATA_AVAILABLE";
    public final static String ACTION_FIND_DEVICE = "cn.selnorex.bluetooth.manage.ACTION_FIND_DEVICE";
    public final static String ACTION_NOT_FIND_DEVICE = "cn.selnorex.bluetooth.manage.ACTION_NOT_FIND_DEVICE";
    public final static String ACTION_BLUETOOTH_PRI_NOT_GRANT = "cn.selnorex.bluetooth.manage.ACTION_BLUETOOTH_PRI_NOT_GRANT";

    private final IBinder mBinder = new LocalBinder();
    /**
     * Posting to the main looper runs every delayed step on one thread, and lets close drop them
     * all with removeCallbacksAndMessages(null).
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * Written by GATT callbacks on binder threads and read by callers, hence volatile, like the
     * two flags below.
     */
    private volatile BluetoothGatt mBluetoothGatt;
    private volatile boolean isConnected = false;
    private volatile boolean isEnableCmd = false;
    /**
     * True while a scan started by startDiscovery is running; cancelDiscovery uses it to stop only
     * a scan that exists.
     */
    private boolean isScanning = false;
    // connectByScan 要连接的地址
    private String mScanAddress;

    public class LocalBinder extends Binder {
        public BluetoothService getService() {
            return BluetoothService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // When the last client unbinds, any scan, every pending delayed step and the GATT
        // connection are dropped.
        close();
        return super.onUnbind(intent);
    }

    @Override
    public boolean init() {
        BluetoothManager manager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        if (manager == null) {
            return false;
        }
        mBluetoothAdapter = manager.getAdapter();
        return mBluetoothAdapter != null;
    }

    @Override
    public boolean connect(String bluetoothDeviceAddress) {
        // checkBluetoothAddress accepts only the upper-case "XX:XX:XX:XX:XX:XX" form, so a
        // lower-case address is rejected here rather than passed to getRemoteDevice.
        if (mBluetoothAdapter == null || !BluetoothAdapter.checkBluetoothAddress(bluetoothDeviceAddress)) {
            return false;
        }
        return connectBluetoothDevice(mBluetoothAdapter.getRemoteDevice(bluetoothDeviceAddress));
    }

    /**
     * 扫描到指定地址的设备后连接
     */
    public boolean connectByScan(String address) {
        // The address is stored before scanning so the scan callback can connect on the first
        // result carrying it; a null address gives a plain scan.
        mScanAddress = address;
        return startDiscovery();
    }

    /**
     * 已配对列表中的设备
     */
    public BluetoothDevice getPairedDevice(String address) {
        if (mBluetoothAdapter == null) {
            return null;
        }
        try {
            // Linear search of bonded devices by exact address string. It returns null when the
            // address is not found, when there is no adapter, or when permission is missing; the
            // last case also broadcasts ACTION_BLUETOOTH_PRI_NOT_GRANT.
            for (BluetoothDevice device : mBluetoothAdapter.getBondedDevices()) {
                if (device.getAddress().equals(address)) {
                    return device;
                }
            }
        } catch (SecurityException e) {
            notGranted(e);
        }
        return null;
    }

    public boolean connectBluetoothDevice(BluetoothDevice device) {
        // Stopping the scan also removes the pending scan-end step, so a connect by scan never
        // later reports ACTION_NOT_FIND_DEVICE. Closing the old GATT resets both flags, so only
        // one connection is tracked.
        cancelDiscovery();
        closeGatt();
        try {
            BluetoothLogger.d(TAG, "connect " + device.getAddress());
            // autoConnect false asks for a direct connection; the result arrives later in
            // mGattCallback.
            mBluetoothGatt = device.connectGatt(this, false, mGattCallback);
        } catch (SecurityException e) {
            notGranted(e);
            return false;
        }
        // The timeout is posted unless the state callback has already reported the link. It is
        // also posted when connectGatt returned null, and in that case it later broadcasts
        // ACTION_GATT_TIMEOUT.
        if (!isConnected) {
            mHandler.postDelayed(connectTimeoutRunnable, BluetoothConnectConfig.getConnectPeriodTime());
        }
        return mBluetoothGatt != null;
    }

    /**
     * 配对设备
     *
     * @param isChange true 已配对时先解除配对再重新配对
     */
    public boolean makeBlePair(BluetoothDevice device, boolean isChange) {
        try {
            // A device that is already bonded counts as success with isChange false, and no new
            // request is made. With isChange true the bond is removed first and a new one is
            // requested. createBond's result only tells whether bonding started.
            if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
                if (!isChange) {
                    return true;
                }
                removeBond(device);
            }
            return device.createBond();
        } catch (SecurityException e) {
            notGranted(e);
            return false;
        }
    }

    public void unPairDevice(String address) {
        BluetoothDevice device = getPairedDevice(address);
        if (device != null) {
            removeBond(device);
        }
    }

    private void removeBond(BluetoothDevice device) {
        try {
            // removeBond is a hidden BluetoothDevice method reached by reflection. Any failure is
            // only logged, so callers cannot tell whether the bond was removed.
            Method m = device.getClass().getMethod("removeBond", (Class[]) null);
            m.invoke(device, (Object[]) null);
        } catch (Exception e) {
            BluetoothLogger.d(TAG, "removeBond failed: " + e.getMessage());
        }
    }

    public int getBluetoothAdapterState() {
        return mBluetoothAdapter == null ? BluetoothAdapter.STATE_OFF : mBluetoothAdapter.getState();
    }

    public boolean isEnableCmd() {
        // Commands are allowed only while linked and after the characteristic 2 descriptor write
        // has succeeded; both flags drop on disconnect.
        return isConnected && isEnableCmd;
    }

    public boolean isDeviceConnected() {
        return isConnected;
    }

    @Override
    public void disconnect() {
        mHandler.removeCallbacks(connectTimeoutRunnable);
        isEnableCmd = false;
        BluetoothGatt gatt = mBluetoothGatt;
        // disconnect only asks the link to drop. The GATT object stays in mBluetoothGatt until
        // close or the next connect, and isConnected is cleared by the later STATE_DISCONNECTED
        // callback.
        if (gatt != null) {
            try {
                gatt.disconnect();
            } catch (SecurityException e) {
                notGranted(e);
            }
        }
    }

    @Override
    public void close() {
        cancelDiscovery();
        mHandler.removeCallbacksAndMessages(null);
        closeGatt();
    }

    private void closeGatt() {
        isConnected = false;
        isEnableCmd = false;
        BluetoothGatt gatt = mBluetoothGatt;
        // The field is cleared before closing so that other threads stop using the object being
        // closed.
        mBluetoothGatt = null;
        if (gatt != null) {
            try {
                gatt.close();
            } catch (SecurityException e) {
                notGranted(e);
            }
        }
    }

    @Override
    public boolean startDiscovery() {
        BluetoothLeScanner scanner = mBluetoothAdapter == null ? null : mBluetoothAdapter.getBluetoothLeScanner();
        if (scanner == null) {
            return false;
        }
        // Any running scan is stopped first, which also drops its pending end step, so only one
        // scan period is timed.
        cancelDiscovery();
        try {
            isScanning = true;
            // The end step is posted before startScan so that every started scan has a deadline;
            // on SecurityException both the flag and the end step are undone.
            mHandler.postDelayed(scanEndRunnable, BluetoothConnectConfig.getScanPeriodTime());
            scanner.startScan(mScanCallback);
            return true;
        } catch (SecurityException e) {
            isScanning = false;
            mHandler.removeCallbacks(scanEndRunnable);
            notGranted(e);
            return false;
        }
    }

    @Override
    public boolean cancelDiscovery() {
        mHandler.removeCallbacks(scanEndRunnable);
        // Returns false when no scan was running and true after stopping one; the pending end step
        // is removed either way.
        if (!isScanning) {
            return false;
        }
        isScanning = false;
        BluetoothLeScanner scanner = mBluetoothAdapter.getBluetoothLeScanner();
        try {
            if (scanner != null) {
                scanner.stopScan(mScanCallback);
            }
        } catch (SecurityException e) {
            notGranted(e);
        }
        return true;
    }

    /**
     * Every SecurityException path comes through here, so clients learn of missing permission from
     * the ACTION_BLUETOOTH_PRI_NOT_GRANT broadcast.
     */
    private void notGranted(SecurityException e) {
        BluetoothLogger.d(TAG, "permission not granted: " + e.getMessage());
        BroadcastManager.broadcastUpdate(this, ACTION_BLUETOOTH_PRI_NOT_GRANT);
    }

    private final Runnable scanEndRunnable = new Runnable() {
        @Override
        public void run() {
            // Runs when the scan period ends. It drops any pending connectByScan target and
            // announces ACTION_NOT_FIND_DEVICE, even for a plain scan that did find devices.
            cancelDiscovery();
            mScanAddress = null;
            BroadcastManager.broadcastUpdate(BluetoothService.this, ACTION_NOT_FIND_DEVICE);
        }
    };

    private final Runnable connectTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            // A connection reported in the meantime cancels this step, so it acts only on a link
            // that never came up.
            if (!isConnected) {
                closeGatt();
                BroadcastManager.broadcastUpdate(BluetoothService.this, ACTION_GATT_TIMEOUT);
            }
        }
    };

    /**
     * onServicesDiscovered gives CommandSendHelper the GATT before it posts this step.
     */
    private final Runnable enableCharacteristic2Runnable = new Runnable() {
        @Override
        public void run() {
            CommandSendHelper.getInstance().writeEnableNotificationForCharacteristic2();
        }
    };

    /**
     * Posted only from onDescriptorWrite, after characteristic 2 is ready, and only when real-time
     * heart rate is configured.
     */
    private final Runnable enableHeartRateRunnable = new Runnable() {
        @Override
        public void run() {
            CommandSendHelper.getInstance().writeEnableNotificationForHeartRateAndBloodOxygenCharacteristic();
        }
    };

    private final ScanCallback mScanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            BluetoothDevice device = result.getDevice();
            byte[] scanRecord = result.getScanRecord() == null ? null : result.getScanRecord().getBytes();
            // Every result is broadcast, repeated hits for one device included; the device list
            // adapter drops duplicates by address.
            BroadcastManager.broadcastUpdate(BluetoothService.this, ACTION_FIND_DEVICE,
                    new BluetoothScanDevice(device, result.getRssi(), scanRecord));
            if (mScanAddress != null && mScanAddress.equals(device.getAddress())) {
                // Cleared before connecting so that later results for the same device do not start
                // a second connection.
                mScanAddress = null;
                connectBluetoothDevice(device);
            }
        }
    };

    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                // On connect, the timeout is cancelled and the GATT from the callback is kept
                // before service discovery begins. A disconnect only clears the flags and
                // announces it, leaving the GATT open.
                mHandler.removeCallbacks(connectTimeoutRunnable);
                mBluetoothGatt = gatt;
                isConnected = true;
                BroadcastManager.broadcastUpdate(BluetoothService.this, ACTION_GATT_CONNECTED);
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                isConnected = false;
                isEnableCmd = false;
                BroadcastManager.broadcastUpdate(BluetoothService.this, ACTION_GATT_DISCONNECTED);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            // When discovery fails nothing further happens: isEnableCmd stays false and no
            // characteristic is enabled.
            if (status != BluetoothGatt.GATT_SUCCESS) {
                return;
            }
            CommandSendHelper.getInstance().init(gatt);
            BroadcastManager.broadcastUpdate(BluetoothService.this, ACTION_GATT_SERVICES_DISCOVERED, gatt.getDevice());
            mHandler.postDelayed(enableCharacteristic2Runnable, BluetoothConnectConfig.getEnableCharacteristic2DelayTime());
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            // Only a successful write on characteristic 2's descriptor marks the link ready;
            // descriptor writes for other characteristics pass without effect.
            if (status == BluetoothGatt.GATT_SUCCESS
                    && BluetoothUuidConstant.UUID_CHARACTERISTIC_2.equals(descriptor.getCharacteristic().getUuid())) {
                isEnableCmd = true;
                BroadcastManager.broadcastUpdate(BluetoothService.this, ACTION_GATT_GET_READY_TO_SEND, gatt.getDevice());
                // Heart rate notifications are requested only when configured, and only after the
                // characteristic 2 write has finished.
                if (BluetoothConnectConfig.getEnableHeartRateRealTime()) {
                    mHandler.postDelayed(enableHeartRateRunnable, BluetoothConnectConfig.getEnableHeartRateDelayTime());
                }
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            if (BluetoothUuidConstant.UUID_CHARACTERISTIC_2.equals(characteristic.getUuid())) {
                BroadcastManager.broadcastUpdate(BluetoothService.this, ACTION_DATA_AVAILABLE, characteristic);
            } else if (BluetoothUuidConstant.UUID_HEART_RATE_MEASUREMENT.equals(characteristic.getUuid())) {
                // 标志位 bit0: 0 心率为 uint8, 1 为 uint16
                int format = (characteristic.getValue()[0] & 0x01) == 0
                        ? BluetoothGattCharacteristic.FORMAT_UINT8 : BluetoothGattCharacteristic.FORMAT_UINT16;
                // For the value {0x00, 0x48}, bit 0 is 0, so the uint8 at offset 1 gives 72. With
                // flags 0x01, the two bytes at offset 1 are read as a little-endian uint16.
                BroadcastManager.broadcastUpdate(BluetoothService.this, ACTION_HEART_DATA_AVAILABLE,
                        characteristic.getIntValue(format, 1));
            } else if (BluetoothUuidConstant.BLOOD_OXYGEN_CHARACTERISTIC_NOTIFY.equals(characteristic.getUuid())) {
                // 标志位之后为 SpO2 (SFLOAT)
                BroadcastManager.broadcastUpdate(BluetoothService.this, ACTION_BLOOD_OXYGEN_DATA_AVAILABLE,
                        characteristic.getFloatValue(BluetoothGattCharacteristic.FORMAT_SFLOAT, 1).intValue());
            }
        }
    };

    /**
     * Registers all eleven service actions for one receiver; adapter on and off changes use a
     * separate filter.
     */
    public static IntentFilter makeGattIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_GATT_CONNECTED);
        intentFilter.addAction(ACTION_GATT_DISCONNECTED);
        intentFilter.addAction(ACTION_GATT_TIMEOUT);
        intentFilter.addAction(ACTION_GATT_SERVICES_DISCOVERED);
        intentFilter.addAction(ACTION_GATT_GET_READY_TO_SEND);
        intentFilter.addAction(ACTION_DATA_AVAILABLE);
        intentFilter.addAction(ACTION_HEART_DATA_AVAILABLE);
        intentFilter.addAction(ACTION_BLOOD_OXYGEN_DATA_AVAILABLE);
        intentFilter.addAction(ACTION_FIND_DEVICE);
        intentFilter.addAction(ACTION_NOT_FIND_DEVICE);
        intentFilter.addAction(ACTION_BLUETOOTH_PRI_NOT_GRANT);
        return intentFilter;
    }

    public static IntentFilter makeBluetoothAdapterIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        // Holds only the system's adapter state change, so a receiver can react to Bluetooth being
        // turned on or off.
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        return intentFilter;
    }
}
