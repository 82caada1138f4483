/*
 * Wraps Android broadcasts for the Bluetooth layer. Each broadcastUpdate overload builds an Intent
 * for the given action, attaches an optional payload under EXTRA_DATA and sends it through
 * LocalBroadcastManager, so only receivers in the same process see it. The two sendBroadcast
 * methods use Context.sendBroadcast instead, which reaches receivers registered outside the
 * process.
 */
package com.selnorex.bluetooth.manage;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.selnorex.bluetooth.bean.BluetoothScanDevice;

public class BroadcastManager {

    /**
     * One extra key is shared by every overload, so the payload type depends on which overload
     * sent it: a byte array, a String, an int or a device object. Receivers must read it with the
     * matching getter.
     */
    public final static String EXTRA_DATA = "cn.selnorex.bluetooth.manage.EXTRA_DATA";

    /**
     * 通过本地广播发送蓝牙状态
     * @param context
     * @param action
     */
    public static void broadcastUpdate(Context context,String action) {
        final Intent intent = new Intent(action);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static void broadcastUpdate(Context context,final String action,
                                        final BluetoothGattCharacteristic characteristic) {
        final Intent intent = new Intent(action);

        // Reads the characteristic's current value. The extra is omitted when that value is null
        // or empty, so receivers must handle a missing EXTRA_DATA.
        final byte[] data = characteristic.getValue();
        if (data != null && data.length > 0) {
            intent.putExtra(EXTRA_DATA,data);
        }
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

    }

    public static void broadcastUpdate(Context context, final String action, byte[] data) {


        final Intent intent = new Intent(action);
        // Unlike the characteristic overload, an empty array is still attached; only null is
        // skipped.
        if (null != data ) {
            intent.putExtra(EXTRA_DATA,data);
        }
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static void broadcastUpdate(Context context, final String action, String data) {

        final Intent intent = new Intent(action);
        // The String and device overloads put the extra even when the value is null, so a receiver
        // can read back null.
        intent.putExtra(EXTRA_DATA,data);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static void broadcastUpdate(Context context, final String action, BluetoothDevice bluetoothDevice) {

        final Intent intent = new Intent(action);
        intent.putExtra(EXTRA_DATA,bluetoothDevice);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }


    public static void broadcastUpdate(Context context, final String action, BluetoothScanDevice bluetoothDevice) {

        final Intent intent = new Intent(action);
        intent.putExtra(EXTRA_DATA,bluetoothDevice);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * 通过int类型的data广播发送
     * @param context
     * @param action
     * @param data
     */
    public static void broadcastUpdate(Context context, final String action, int data) {

        final Intent intent = new Intent(action);
        // An int extra is read back with getIntExtra, whose default value applies only when the
        // key is absent.
        intent.putExtra(EXTRA_DATA,data);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static void sendBroadcast(Context context, String action, String value) {

        Intent intent = new Intent(action);
        intent.putExtra(EXTRA_DATA,value);
        // A global rather than local broadcast, so any receiver registered for this action,
        // including one in another app, can get it.
        context.sendBroadcast(intent);
    }

    public static void sendBroadcast(Context context,String action) {

        Intent intent = new Intent(action);
        context.sendBroadcast(intent);
    }
}
