/*
 * Runs a periodic Bluetooth connection check driven by AlarmManager. connectCheckDelay starts a
 * repeating alarm, either at once or after a delay posted on the main handler. Each alarm fires
 * this IntentService with ACTION_CONNECT_CHECK, and doWorkNow then either calls
 * redoRegiresterService on AppsBluetoothManager when no device is connected, or sends a global
 * "connected" broadcast when one is. cancleCheckTimer stops the alarm by rebuilding the same
 * PendingIntent. Every path returns early when BluetoothApplicationContext reports a null context.
 */
package com.selnorex.bluetooth.manage;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.selnorex.bluetooth.app.BluetoothApplicationContext;
import com.selnorex.bluetooth.config.BluetoothConfig;
import com.selnorex.bluetooth.utils.BluetoothLogger;

/**
 * 蓝牙连接检查
 */
public class BluetoothConnectCheckService extends IntentService {

    /**
     * Default interval of 10 minutes (10 × 60 × 1000 = 600000 ms). It is used when the configured
     * check time is zero or negative.
     */
    public static final long ACTION_CONNECT_CHECK_INTERVAL = 10 *  60 * 1000;

    public static final String ACTION_CONNECT_CHECK = "com.selnorex.bluetooth.ACTION_CONNECT_CHECK";
    /**
     * This action is sent with a plain context broadcast, not a local one, when the check finds a
     * device connected.
     */
    public static final String ACTION_CONNECT_CHECK_CONNECTED = "cn.selnorex.bluetooth.manage.ACTION_CONNECT_CHECK_CONNECTED";

    public BluetoothConnectCheckService() {
        super("BluetoothConnectCheckService");
    }


    private static void startCheckTimer() {
        try {
            if (BluetoothApplicationContext.checkApplicationContextNull()) {
                return;
            }
            Context context = BluetoothApplicationContext.getInstance().getAppContext().getApplicationContext();

            long timeOut = ACTION_CONNECT_CHECK_INTERVAL;

            // A configured time above zero overrides the default. For example, a stored 30000
            // makes the alarm repeat every 30 seconds.
            if (BluetoothConfig.getBluetoothConnectCheckTime(context) > 0) {
                timeOut = BluetoothConfig.getBluetoothConnectCheckTime(context);
            }

            Intent intent = new Intent(context, BluetoothConnectCheckService.class);
            intent.setAction(ACTION_CONNECT_CHECK);
            // Request code 0, together with the same component and action, yields the same
            // PendingIntent that cancleCheckTimer builds, so that method can cancel this alarm.
            PendingIntent sender = PendingIntent.getService(context, 0,
                    intent, PendingIntent.FLAG_UPDATE_CURRENT);
            AlarmManager am;
            am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // Cancelling first drops any alarm set by an earlier call, so repeated starts keep a
            // single schedule.
            am.cancel(sender);
            // RTC_WAKEUP wakes the device. The first check runs 5 seconds from now and then
            // repeats every timeOut ms.
            am.setRepeating(AlarmManager.RTC_WAKEUP,
                    System.currentTimeMillis() + 5000, timeOut, sender);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void cancleCheckTimer() {
        try {
            if (BluetoothApplicationContext.checkApplicationContextNull()) {
                return;
            }
            Context context = BluetoothApplicationContext.getInstance().getAppContext().getApplicationContext();

            Intent intent = new Intent(context, BluetoothConnectCheckService.class);
            intent.setAction(ACTION_CONNECT_CHECK);
            PendingIntent sender = PendingIntent.getService(context, 0,
                    intent, PendingIntent.FLAG_UPDATE_CURRENT);
            AlarmManager am;
            am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            am.cancel(sender);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * A positive delay postpones startCheckTimer on the main handler by that many ms; for example,
     * 3000 starts the alarm 3 seconds later. A zero or negative delay starts it at once.
     */
    public static void connectCheckDelay(int delay) {
        if (delay > 0) {
            if (BluetoothApplicationContext.checkApplicationContextNull()) {
                return;
            }
            try {
                BluetoothApplicationContext.getInstance().getMainHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startCheckTimer();
                    }
                }, delay);
            } catch (Exception e) {

            }
        } else {
            startCheckTimer();
        }
    }


    @Override
    protected void onHandleIntent(Intent intent) {

        // A null intent carries no action, so it is ignored.
        if (intent == null) {
            return;
        }

        final String action = intent.getAction();

        // Only the alarm's action triggers the check; any other action does nothing.
        if (ACTION_CONNECT_CHECK.equals(action)) {
            BluetoothLogger.d("BluetoothConnectCheckService", "闹钟触发");
            doWorkNow();
        }
    }

    /**
     * Called from onHandleIntent, so it runs on the IntentService worker thread rather than the
     * main thread.
     */
    private static void doWorkNow() {
        BluetoothLogger.d("BluetoothConnectCheckService", "开始做任务了，孩子");

        if (BluetoothApplicationContext.checkApplicationContextNull()) {
            return;
        }
        Context context = BluetoothApplicationContext.getInstance().getAppContext().getApplicationContext();

        boolean isDeviceConnected =   AppsBluetoothManager.getInstance(BluetoothApplicationContext.getInstance().getAppContext()). isDeviceConnected();

        // When no device is connected, redoRegiresterService is the reconnect path.
        if (isDeviceConnected == false) {
            BluetoothLogger.d("BluetoothConnectCheckService", "重连设备");
            AppsBluetoothManager.getInstance(context).redoRegiresterService();
        }else {
            // When a device is connected, ACTION_CONNECT_CHECK_CONNECTED is broadcast system-wide
            // with a fixed string as EXTRA_DATA.
            BroadcastManager.sendBroadcast(BluetoothApplicationContext.getInstance().getAppContext(),
                    ACTION_CONNECT_CHECK_CONNECTED,"好无聊好无聊，找点事情做吧");
            BluetoothLogger.d("BluetoothConnectCheckService", "无聊啊");
        }

    }
}
