/*
 * Receives bond-state-change and pairing-request broadcasts and forwards the device's current bond
 * state to the bound listener held by the BluetoothListenerManager singleton. Both actions go
 * through handleBound, which reads the state from the device itself rather than from the intent,
 * so a pairing request is reported the same way a state change would be.
 */
package com.selnorex.bluetooth.broadcast;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selnorex.bluetooth.manage.BluetoothListenerManager;
import com.selnorex.bluetooth.manage.BluetoothService;
import com.selnorex.bluetooth.utils.BluetoothLogger;

/**
 * Use for receiving bond broadcast
 */
public class BondBroadcastReceiver extends BroadcastReceiver {
    /**
     * The log tag is BluetoothService's simple name, so this receiver's messages appear under that
     * class's tag.
     */
    private static final String TAG = BluetoothService.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {// 配对状态改变
            BluetoothLogger.d(TAG, "ACTION_BOND_STATE_CHANGED...");
            handleBound(intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE));
        } else if (BluetoothDevice.ACTION_PAIRING_REQUEST.equals(action)) {
            BluetoothLogger.d(TAG, "ACTION_PAIRING_REQUEST...");
            BluetoothDevice bondDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            // Stops this ordered broadcast from being passed on to lower-priority receivers before
            // the state is reported.
            abortBroadcast();
            handleBound(bondDevice);
        }
    }

    /* handle bound broadcast */
    private void handleBound(BluetoothDevice device) {
        // With no listener registered nothing is reported; any bond state other than the three
        // handled below falls through the switch without a callback.
        if (BluetoothListenerManager.getInstance().getBoundReceiverListener() != null) {
            switch (device.getBondState()) {
                case BluetoothDevice.BOND_NONE:
                    BluetoothLogger.d(TAG, "cancel pair");
                    BluetoothListenerManager.getInstance().getBoundReceiverListener().onDevicePairCancel(device);
                    break;
                case BluetoothDevice.BOND_BONDING:
                    BluetoothLogger.d(TAG, "pairing......");
                    BluetoothListenerManager.getInstance().getBoundReceiverListener().onDevicePairing(device);
                    break;
                case BluetoothDevice.BOND_BONDED:
                    BluetoothLogger.d(TAG, "pair complete");
                    BluetoothListenerManager.getInstance().getBoundReceiverListener().onDevicePaired(device);
                    break;

            }
        }
    }

}
