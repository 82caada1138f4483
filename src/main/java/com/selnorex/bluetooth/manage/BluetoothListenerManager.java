/*
 * Holds, as a lazily created process-wide singleton, the callback objects for Bluetooth events:
 * lists of scan, connection, adapter-state and heart-rate/blood-oxygen listeners, plus one bond
 * listener and one function listener. Callers register through the add and set methods and read
 * the live lists through the getters. It also keeps a list of device-function commands, built by
 * enableDeviceFunctions, which isDeviceFunctionsData matches incoming bytes against. onDestory
 * empties everything and drops the singleton, so the next getInstance starts fresh.
 */
package com.selnorex.bluetooth.manage;

import com.selnorex.bluetooth.config.BluetoothFunctionConfig;
import com.selnorex.bluetooth.interfaces.BluetoothFunctionsListener;
import com.selnorex.bluetooth.interfaces.BluetoothManagerBondReceiverListener;
import com.selnorex.bluetooth.interfaces.BluetoothManagerDeviceConnectListener;
import com.selnorex.bluetooth.interfaces.BluetoothManagerScanListener;
import com.selnorex.bluetooth.interfaces.BluetoothStateListener;
import com.selnorex.bluetooth.interfaces.HeartRateBloodOxygenListener;
import com.selnorex.bluetooth.protocol.command.base.DeviceSendCommand;
import com.selnorex.bluetooth.protocol.command.function.DeviceFindPhone;
import com.selnorex.bluetooth.protocol.command.function.DeviceMusic;
import com.selnorex.bluetooth.protocol.command.function.DeviceSos;
import com.selnorex.bluetooth.protocol.command.function.DeviceTakePhoto;
import com.selnorex.bluetooth.utils.BluetoothLogger;

import java.util.ArrayList;
import java.util.List;

public class BluetoothListenerManager {

    private static final String TAG = BluetoothListenerManager.class.getSimpleName();
    /**
     * Volatile is what makes the double-checked locking in getInstance work: other threads see the
     * reference only after the constructor has finished.
     */
    private static volatile BluetoothListenerManager listenerManager;

    private List<BluetoothManagerScanListener> scanListeners;
    private BluetoothManagerBondReceiverListener boundReceiverListener;
    private List<BluetoothManagerDeviceConnectListener> connectListeners;
    private List<BluetoothStateListener> stateListeners;
    private BluetoothFunctionsListener functionListener;
    private List<HeartRateBloodOxygenListener> heartRateBloodOxygenListeners;

    /**
     * Stays null until enableDeviceFunctions runs. It is read and written only in the three
     * synchronized methods, which all lock on this instance.
     */
    private volatile List<DeviceSendCommand> functionList;

    /**
     * Private, so getInstance is the only way to create an instance.
     */
    private BluetoothListenerManager() {
        init();
    }

    /**
     * The four lists are created once here. The add and remove methods never reassign them, and
     * onDestory clears them but does not null them.
     */
    private void init() {

        scanListeners = new ArrayList<>();
        connectListeners = new ArrayList<>();
        stateListeners = new ArrayList<>();
        heartRateBloodOxygenListeners = new ArrayList<>();

    }

    /**
     * The first null check avoids taking the lock once the instance exists. The second check,
     * inside the lock, stops two threads that both saw null from each building an instance.
     */
    public static BluetoothListenerManager getInstance() {
        if (listenerManager == null) {
            synchronized (BluetoothListenerManager.class) {
                if (listenerManager == null) {
                    listenerManager = new BluetoothListenerManager();
                }
            }
        }
        return listenerManager;
    }

    /**
     * Single slot: a new value replaces the previous listener, and passing null clears it.
     */
    public void setBoundReceiverListener(BluetoothManagerBondReceiverListener boundReceiverListener) {
        this.boundReceiverListener = boundReceiverListener;
    }

    public void setFunctionListener(BluetoothFunctionsListener functionListener) {
        this.functionListener = functionListener;
    }

    public void clearConnectListeners() {
        if (connectListeners != null) {
            connectListeners.clear();
        }
    }

    /**
     * A null listener is ignored without logging. Only the first element equal to the argument is
     * removed, and the size is logged even when the listener was not registered.
     */
    public void removeConnectListener(BluetoothManagerDeviceConnectListener listener) {
        if (this.connectListeners == null) {
            return;
        }
        if (listener != null) {

            if (connectListeners.contains(listener)) {
                connectListeners.remove(listener);
            }
            BluetoothLogger.d(TAG, "connectListeners.size=" + connectListeners.size());
        }
    }

    /**
     * Duplicates, judged by equals, are skipped, so adding the same listener twice leaves the size
     * at 1. A null listener is ignored and nothing is logged.
     */
    public void addConnectListener(BluetoothManagerDeviceConnectListener listener) {
        if (this.connectListeners == null) {
            return;
        }
        if (null != listener) {
            if (!connectListeners.contains(listener)) {
                connectListeners.add(listener);
            }
            BluetoothLogger.d(TAG, "connectListeners.size=" + connectListeners.size());
        }
    }

    public void clearStateListeners() {
        if (stateListeners != null) {
            stateListeners.clear();
        }
    }

    public void removeStateListener(BluetoothStateListener listener) {
        if (this.stateListeners == null) {
            return;
        }
        if (listener != null) {

            if (stateListeners.contains(listener)) {
                stateListeners.remove(listener);
            }
            BluetoothLogger.d(TAG, "stateListeners.size=" + stateListeners.size());
        }
    }

    public void addStateListener(BluetoothStateListener listener) {
        if (this.stateListeners == null) {
            return;
        }
        if (listener != null) {
            if (!stateListeners.contains(listener)) {
                stateListeners.add(listener);
            }
            BluetoothLogger.d(TAG, "stateListeners.size=" + stateListeners.size());
        }
    }

    public void addHeartRateBloodOxygenListener(HeartRateBloodOxygenListener listener) {
        if (this.heartRateBloodOxygenListeners == null) {
            return;
        }
        if (null != listener) {
            if (!heartRateBloodOxygenListeners.contains(listener)) {
                heartRateBloodOxygenListeners.add(listener);
            }
            BluetoothLogger.d(TAG, "heartRateBloodOxygenListeners.size=" + heartRateBloodOxygenListeners.size());
        }
    }

    /**
     * Follows the same rules as the other remove methods, with both null checks folded into one
     * condition.
     */
    public void removeHeartRateBloodOxygenListener(HeartRateBloodOxygenListener listener) {
        if (heartRateBloodOxygenListeners != null && listener != null) {

            if (heartRateBloodOxygenListeners.contains(listener)) {
                heartRateBloodOxygenListeners.remove(listener);
            }
            BluetoothLogger.d(TAG, "heartRateBloodOxygenListeners.size=" + heartRateBloodOxygenListeners.size());
        }
    }

    public void clearHeartRateBloodOxygenListeners() {
        if (heartRateBloodOxygenListeners != null) {
            heartRateBloodOxygenListeners.clear();
        }
    }

    public void clearScanListeners() {
        if (scanListeners != null) {
            scanListeners.clear();
        }
    }

    public void removeScanListener(BluetoothManagerScanListener listener) {
        if (this.scanListeners == null) {
            return;
        }
        if (listener != null) {

            if (scanListeners.contains(listener)) {
                scanListeners.remove(listener);
            }
            BluetoothLogger.d(TAG, "scanListeners.size=" + scanListeners.size());
        }
    }

    public void addScanListener(BluetoothManagerScanListener listener) {
        if (this.scanListeners == null) {
            return;
        }
        if (listener != null) {
            if (!scanListeners.contains(listener)) {
                scanListeners.add(listener);
            }
            BluetoothLogger.d(TAG, "scanListeners.size=" + scanListeners.size());
        }
    }


    /**
     * Setting the field to null after clearing means isDeviceFunctionsData returns null until
     * enableDeviceFunctions builds the list again.
     */
    public synchronized void clearFunctionList() {
        if (functionList == null) return;
        functionList.clear();
        functionList = null;

    }

    /**
     * Clearing first rebuilds the list from scratch on every call, so repeated calls do not stack
     * duplicate commands.
     */
    public synchronized void enableDeviceFunctions() {
        if (functionList == null) {
            functionList = new ArrayList<DeviceSendCommand>();
        }
        functionList.clear();

        // All four commands depend on this one config flag. When it is false the list stays empty
        // rather than null, and every lookup returns null.
        if (BluetoothFunctionConfig.getBluetoothFunctionSOS()) {
            functionList.add(new DeviceSos());
            functionList.add(new DeviceFindPhone());
            functionList.add(new DeviceMusic());
            functionList.add(new DeviceTakePhoto());
        }
    }

    /**
     * Returns the first command, in insertion order, whose compareContent accepts the data. If
     * both DeviceSos and DeviceMusic matched, DeviceSos would win. Returns null when the list is
     * null or empty or nothing matches.
     */
    public synchronized DeviceSendCommand isDeviceFunctionsData(byte[] data) {

        if (functionList == null || functionList.size() <= 0) {
            return null;
        }
        DeviceSendCommand functionsCommand = null;
        for (int i = 0; i < functionList.size(); i++) {

            if (functionList.get(i).compareContent(data)) {
                functionsCommand = functionList.get(i);
                break;
            }
        }

        return functionsCommand;
    }

    public BluetoothManagerBondReceiverListener getBoundReceiverListener() {
        return boundReceiverListener;
    }

    public BluetoothFunctionsListener getFunctionListener() {
        return functionListener;
    }

    /**
     * This getter and the ones below return the internal list itself rather than a copy, so a
     * caller's changes alter the registrations directly.
     */
    public List<HeartRateBloodOxygenListener> getHeartRateBloodOxygenListeners() {
        return heartRateBloodOxygenListeners;
    }

    public List<BluetoothManagerDeviceConnectListener> getConnectListeners() {
        return connectListeners;
    }

    public List<BluetoothManagerScanListener> getScanListeners() {
        return scanListeners;
    }

    public List<BluetoothStateListener> getStateListeners() {
        return stateListeners;
    }

    /**
     * Clears the lists and the function commands, nulls the two single listeners, then drops the
     * singleton. A caller still holding the old instance sees empty lists, and getInstance
     * afterwards builds a new instance with fresh lists.
     */
    public void onDestory() {
        clearStateListeners();
        clearConnectListeners();
        clearHeartRateBloodOxygenListeners();
        clearScanListeners();
        clearFunctionList();
        functionListener = null;
        boundReceiverListener = null;
        listenerManager = null;
        BluetoothLogger.d(TAG, "onDestroy");

    }
}
