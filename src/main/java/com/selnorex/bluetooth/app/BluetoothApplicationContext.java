/*
 * Holds process-wide state for the Bluetooth module in a lazily created singleton: the application
 * Context saved by init, and a main-thread Handler built from that Context on first request. The
 * initConfig and initBluetooth methods only pass their values to static setters on the config
 * classes, so they keep no state here and can be called in any order. init must run first for
 * getMainHandler and checkApplicationContextNull to succeed; until then the first returns null and
 * the second returns true.
 */
package com.selnorex.bluetooth.app;

import android.content.Context;
import android.os.Handler;

import com.selnorex.bluetooth.config.BluetoothConfig;
import com.selnorex.bluetooth.config.BluetoothConnectConfig;
import com.selnorex.bluetooth.config.BluetoothFunctionConfig;
import com.selnorex.bluetooth.utils.BluetoothLogger;

public class BluetoothApplicationContext {
    /**
     * Declared volatile so the double-checked locking in getInstance cannot hand another thread a
     * partly constructed instance.
     */
    private static volatile BluetoothApplicationContext bluetoothApplicationContext;
    private Context appContext;
    private Handler handler;

    /**
     * 对外输出单实例对象的方法(单例模式),使用双重检锁保证性能和延时加载
     */
    public static BluetoothApplicationContext getInstance() {
        // The unlocked first check keeps calls after creation free of synchronization; the second
        // check inside the lock stops two threads that both saw null from creating two instances.
        if (bluetoothApplicationContext == null) {
            synchronized (BluetoothApplicationContext.class) {
                if (bluetoothApplicationContext == null) {
                    bluetoothApplicationContext = new BluetoothApplicationContext();
                }
            }
        }
        return bluetoothApplicationContext;
    }


    /**
     * 初始化BluetoothApplicationContext类的Context保存对象
     * 必须创建的方法
     *
     * @param context 全局ApplicationContext对象
     */
    public void init(Context context) {
        // Keeps the application Context rather than the argument itself, so an Activity passed
        // here is not retained; a null argument throws NullPointerException.
        appContext = context.getApplicationContext();
    }

    /**
     * 设置Bluetooth和手机连接配置参数
     * 非必须创建的方法
     *
     * @param enableCharacteristic2DelayTime HEART RATE CHAR描述符延时（该参数和心率实时有关系）
     * @param enableHeartRateRealTime        心率实时功能设置
     * @param enableHeartRateDelayTime       心率数据同步时间间隔
     * @param totalReconnectTimes            重连连接次数
     * @param connectPeriodTime              两次连接设备的时间间隔
     * @param packageSendDelayTime           包发送频率
     * @param scanPeriodTime                 设备扫描时间
     * @param reconnectDeviceDelayTime       设备重连延时时间
     */
    public void initConfigTime(int enableCharacteristic2DelayTime, boolean enableHeartRateRealTime,
                               int enableHeartRateDelayTime, int totalReconnectTimes,
                               long connectPeriodTime, int packageSendDelayTime,
                               long scanPeriodTime, int reconnectDeviceDelayTime) {
        BluetoothConnectConfig.setEnableCharacteristic2DelayTime(enableCharacteristic2DelayTime);
        BluetoothConnectConfig.setEnableHeartRateRealTime(enableHeartRateRealTime);
        BluetoothConnectConfig.setEnableHeartRateDelayTime(enableHeartRateDelayTime);
        BluetoothConnectConfig.setTotalReconnectTimes(totalReconnectTimes);
        BluetoothConnectConfig.setConnectPeriodTime(connectPeriodTime);
        BluetoothConnectConfig.setPackageSendDelayTime(packageSendDelayTime);
        BluetoothConnectConfig.setScanPeriodTime(scanPeriodTime);
        BluetoothConnectConfig.setReconnectDeviceDelayTime(reconnectDeviceDelayTime);
    }

    /**
     * 设置是否需要配对
     *
     * @param needPaired 是否需要配对
     */
    public void initConfigNeedPaired(boolean needPaired) {
        BluetoothConnectConfig.setNeedPaired(needPaired);
    }

    /**
     * 控制Bluetooth日志的输出
     *
     * @param bluetoothLog true: 打印日志
     *                     false: 不打印日志
     */
    public void initBluetoothLog(boolean bluetoothLog) {
        BluetoothConfig.setBluetoothLog(bluetoothLog);
    }

    /**
     * 设置蓝牙模块是否有SOS功能
     *
     * @param setBluetoothFunctionSOS true：有SOS功能，false：没有SOS功能
     */
    public void initBluetoothFunction(boolean setBluetoothFunctionSOS) {
        BluetoothFunctionConfig.setBluetoothFunctionSOS(setBluetoothFunctionSOS);
    }

    /**
     * 获取Application的Context对象
     *
     * @return 返回Application的全局Context对象
     */
    public Context getAppContext() {
        return appContext;
    }

    /**
     * 获取一个全局的Handler对象，在主线程中使用。
     *
     * @return 如果成功初始化返回Handler对象，否则返回null
     */
    public Handler getMainHandler() {
        // Before init there is no Context and no Looper, so null is returned and nothing is
        // cached, and a later call after init can still build the Handler.
        if (appContext == null) {
            return null;
        } else {
            // 只创建一个Handler对象，减少开销。
            if (handler == null) {
                // Bound to the main Looper, so work posted through this Handler runs on the UI
                // thread.
                handler = new Handler(appContext.getMainLooper());
            }
            return handler;
        }
    }

    /**
     * 检查Application中是否创建BluetoothApplicationContext的Context对象
     *
     * @return true：Application中没有创建BluetoothApplicationContext的Context对象
     * false: Application中已经创建了BluetoothApplicationContext的Context对象
     */
    public static boolean checkApplicationContextNull() {
        // Going through getInstance also creates the singleton if it does not exist yet; the
        // result is true exactly when init has not stored a Context.
        if (BluetoothApplicationContext.getInstance().getAppContext() == null) {
            BluetoothLogger.d("BluetoothConnectCheckService", "必须要在Application中创建BluetoothApplicationContext的init()方法");
            return true;
        }
        return false;
    }
}
