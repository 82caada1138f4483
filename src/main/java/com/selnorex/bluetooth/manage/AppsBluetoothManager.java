/*
 * Singleton that binds BluetoothService, connects to a saved device and runs a command pipeline
 * over it that sends one command at a time. The public send methods wrap commands in an
 * ExecCmdRunable posted to BackgroundThread. For each command, sendOrWait polls until the service
 * can take commands and the shared deque is empty, then appends the command and writes it through
 * CommandSendHelper. Replies arrive as local broadcasts, PackRecevieHelper reassembles them, the
 * in-flight command parses them, and commandCallBack pops the deque head and fires onSuccess,
 * onFail or onDataMis. Adapter on/off broadcasts and GATT disconnect or timeout broadcasts drive
 * unbinding, rebinding and a bounded reconnect loop counted by gttConnectCount.
 */
package com.selnorex.bluetooth.manage;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.selnorex.bluetooth.app.BluetoothApplicationContext;
import com.selnorex.bluetooth.bean.BluetoothScanDevice;
import com.selnorex.bluetooth.config.BluetoothConfig;
import com.selnorex.bluetooth.config.BluetoothConnectConfig;
import com.selnorex.bluetooth.interfaces.BluetoothManagerDeviceConnectListener;
import com.selnorex.bluetooth.interfaces.BluetoothManagerScanListener;
import com.selnorex.bluetooth.interfaces.BluetoothStateListener;
import com.selnorex.bluetooth.interfaces.HeartRateBloodOxygenListener;
import com.selnorex.bluetooth.protocol.CommandSendHelper;
import com.selnorex.bluetooth.protocol.PackRecevieHelper;
import com.selnorex.bluetooth.protocol.PackageConstant;
import com.selnorex.bluetooth.protocol.command.base.BaseCommand;
import com.selnorex.bluetooth.protocol.command.base.BaseResp;
import com.selnorex.bluetooth.protocol.command.base.CommandConstant;
import com.selnorex.bluetooth.protocol.command.base.DeviceSendCommand;
import com.selnorex.bluetooth.utils.BackgroundThread;
import com.selnorex.bluetooth.utils.BaseUtil;
import com.selnorex.bluetooth.utils.BluetoothLogger;
import com.selnorex.bluetooth.utils.CommonUtil;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Set;
import java.util.concurrent.BlockingDeque;
import java.util.concurrent.LinkedBlockingDeque;

/**
 * ble管理类，提供ble连接以及发送指令等方法
 */
public class AppsBluetoothManager {

    private static final String TAG = AppsBluetoothManager.class.getSimpleName();
    /**
     * True from a bind in registerService until the matching unbind in unregisterService. It stops
     * a second bind, and it stops unbinding or unregistering the GATT receiver when nothing was
     * bound.
     */
    private boolean mIsBindService;
    /**
     * 绑定的服务
     */
    private BluetoothService mService = null;
    /**
     * 最后一次连接的设备，用于重连
     */
    private String mMacAddress;
    /**
     * 指令等待检测时间间隔
     */
    private static final int CHECK_TIME = 80;
    /**
     * 指令数组队列
     */
    private volatile BlockingDeque<BaseCommand> commandBlockingDeque;
    /**
     * 发送指令的线程对象
     */
    private ExecCmdRunable execCmdRunable;
    /**
     * Command most recently written to the device. Received packets are parsed only when it
     * matches the deque head by compareCommandSign. Callbacks and killCommandRunnable reset it to
     * null.
     */
    private volatile BaseCommand nowSendCommand;
    /**
     * 停止发送指令的标记
     */
    private volatile boolean stopFlag = false;
    /**
     * 重连的次数
     */
    private int gttConnectCount = 0;
    /**
     * Volatile so the double-checked locking in getInstance sees a fully built object. onDestroy
     * sets it back to null so the next getInstance builds a new manager.
     */
    private static volatile AppsBluetoothManager bluetoothManager;
    /**
     * Set once in the constructor to the application context, so the service binding and the
     * adapter receiver are not tied to an Activity lifetime.
     */
    private Context mContext;
    /**
     * Upper bound on totalWatingReceveTime in sendOrWait while a multi-packet reply is still
     * arriving. With CHECK_TIME of 80 it allows 600000 / 80 = 7500 polls.
     */
    private static final long DATA_RECEVIE_TOTAL_TIME = 10 * 60 * 1000;
    /**
     * Set by handleBluetoothRecevieData when the current command reports
     * RESULTCODE_CONTINUE_RECEIVING and cleared on any other result. sendOrWait reads it to keep
     * waiting past its normal limit.
     */
    private volatile boolean isNowReceving = false;
    /**
     * Shared packet reassembler and reply timer. Its onTimeOut listener, installed in init, fails
     * the deque head.
     */
    private PackRecevieHelper packRecevieHelper;

    /**
     * 服务连接，连接后回调，可以做连接设备的操作
     */
    private ServiceConnection mServiceConnection = new ServiceConnection()
    {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder)
        {
            // Runs when bindService completes. The binder is cast to BluetoothService.LocalBinder,
            // so the service must live in this process.
            BluetoothService.LocalBinder binder = (BluetoothService.LocalBinder)iBinder;
            mService = binder.getService();
            // If init() returns false, mService stays set but no connection is started and connect
            // listeners hear nothing.
            if (mService != null && mService.init())
            {
                BluetoothLogger.d(TAG,"Service init success...");
                boolean needConnect = false;
                // Reconnection order: the saved default MAC is tried first as an already paired
                // device, then by scanning for it. mMacAddress from connectDevice is used only
                // when no default MAC is saved.
                String address = BluetoothConfig.getDefaultMac(mContext);
                if (!TextUtils.isEmpty(address))
                {
                    // connectPairedDevice returns true as soon as it hands the paired device to
                    // the service, not when the link is up. The outcome arrives later as a
                    // broadcast to mGattReceiver.
                    needConnect = connectPairedDevice(address);
                    if (needConnect)
                    {
                        BluetoothLogger.d(TAG,"device is connected,discovery services");
                    } else
                    {
                        BluetoothLogger.d(TAG,"Try to use the cached local address reconnect");
                        needConnect = connectAddressByScan(address);
                        if (!needConnect)
                        {
                            BluetoothLogger.d(TAG,"the cached local address can't create a connection");
                        }
                    }
                } else
                {
                    if (mMacAddress != null && !mMacAddress.equals(""))
                    {
                        BluetoothLogger.d(TAG,"Try to use the local default address reconnect");
                        needConnect = connectAddress(mMacAddress);
                        // After this single attempt mMacAddress is null, so a later rebind with no
                        // default MAC goes to the final else branch.
                        mMacAddress = null;
                        if (!needConnect)
                        {
                            BluetoothLogger.d(TAG,"the local default address can't create a connection");
                        }
                    } else
                    {
                        BluetoothLogger.d(TAG,"the local default address and cached address is null,can't create a connection");
                    }
                }
                // Every path that started no connection attempt ends here. Through
                // onConnectCallback this also resets the cached device values and stops the
                // command runnable.
                if (!needConnect)
                {
                    onConnectCallback(BluetoothManagerDeviceConnectListener.STATE_CONNECT_FAILED, null);
                }
            } else
            {
                BluetoothLogger.d(TAG,"Service init Fail...");
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName)
        {
            // Only the reference is dropped. mIsBindService stays true, so registerService will
            // not bind again until unregisterService has run.
            mService = null;
        }
    };

    /**
     * 接收蓝牙开关状态改变的广播
     */
    private BroadcastReceiver mBluetoothAdapterReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            final String action = intent.getAction();

            switch (action)
            {
                case BluetoothAdapter.ACTION_STATE_CHANGED:
                    // A missing EXTRA_STATE reads as 0, which matches none of the four adapter
                    // states and falls to default.
                    int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                    switch (state)
                    {
                        case BluetoothAdapter.STATE_OFF:
                            BluetoothLogger.d(TAG,"onReceive---------" + "STATE_OFF");
                            for (BluetoothStateListener l : BluetoothListenerManager.getInstance().getStateListeners())
                            {
                                l.stateOff();
                            }
                            // When the adapter turns off, pending sending is stopped and the
                            // service unbound before the queue is cleared. A looping sendOrWait
                            // sees stopFlag and fails its command.
                            killCommandRunnable();
                            unregisterService();
                            clearCommandBlockingDeque();
                            break;
                        case BluetoothAdapter.STATE_TURNING_OFF:
                            BluetoothLogger.d(TAG,"onReceive---------" + "STATE_TURNING_OFF");
                            break;
                        case BluetoothAdapter.STATE_ON:
                            BluetoothLogger.d(TAG,"onReceive---------" + "STATE_ON");
                            for (BluetoothStateListener l : BluetoothListenerManager.getInstance().getStateListeners())
                            {
                                l.stateOn();
                            }
                            // Rebinding on STATE_ON restarts the service, and its
                            // onServiceConnected then tries the saved device again.
                            redoRegiresterService();
                            break;
                        case BluetoothAdapter.STATE_TURNING_ON:
                            BluetoothLogger.d(TAG,"onReceive---------" + "STATE_TURNING_ON");
                            break;
                        default:
                            break;
                    }
            }
        }
    };

    /**
     * 接收蓝牙服务发出的广播
     */
    private BroadcastReceiver mGattReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            final String action = intent.getAction();
            {
                // Every branch reads its payload from BroadcastManager.EXTRA_DATA. The action
                // decides the payload's type: a byte array, BluetoothScanDevice, BluetoothDevice
                // or int.
                if (BluetoothService.ACTION_DATA_AVAILABLE.equals(action))
                {// 接收数据
                    byte[] bytes = intent
                            .getByteArrayExtra(BroadcastManager.EXTRA_DATA);
                    handleBluetoothRecevieData(bytes);
                } else if (BluetoothService.ACTION_BLUETOOTH_PRI_NOT_GRANT.equals(action))
                {
                    BluetoothLogger.d(TAG,"ACTION_BLUETOOTH_PRI_NOT_GRANT...");
                } else if (BluetoothService.ACTION_FIND_DEVICE.equals(action))
                {
                    // 扫描到设备
                    BluetoothLogger.d(TAG,"ACTION_FIND_DEVICE...");
                    Bundle extras = intent.getExtras();
                    BluetoothScanDevice scanDevice = (BluetoothScanDevice)extras.get(BroadcastManager.EXTRA_DATA);
                    for (BluetoothManagerScanListener l : BluetoothListenerManager.getInstance().getScanListeners())
                    {
                        l.onDeviceFound(scanDevice);
                    }
                } else if (BluetoothService.ACTION_NOT_FIND_DEVICE.equals(action))
                {// 扫描结束,没有找到设备
                    BluetoothLogger.d(TAG,"ACTION_FIND_END_DEVICE...");
                    for (BluetoothManagerScanListener l : BluetoothListenerManager.getInstance().getScanListeners())
                    {
                        l.onDeviceScanEnd();
                    }
                } else if (BluetoothService.ACTION_GATT_SERVICES_DISCOVERED.equals(action))
                {
                    BluetoothLogger.d(TAG,"ACTION_GATT_SERVICES_DISCOVERED...");
                    BluetoothDevice device = (BluetoothDevice)intent.getExtras().get(
                            BroadcastManager.EXTRA_DATA);
                    onConnectCallback(BluetoothManagerDeviceConnectListener.STATE_CONNECTED, device);
                } else if (BluetoothService.ACTION_GATT_GET_READY_TO_SEND.equals(action))
                {
                    BluetoothLogger.d(TAG,"ACTION_GATT_GET_READY_TO_SEND...");
                    // Device function parsing is enabled and listeners are told. Then whatever
                    // command sits at the deque head, queued while the link was not ready, is
                    // written.
                    BluetoothListenerManager.getInstance().enableDeviceFunctions();
                    BluetoothDevice device = (BluetoothDevice)intent.getExtras().get(
                            BroadcastManager.EXTRA_DATA);
                    onConnectCallback(BluetoothManagerDeviceConnectListener.STATE_ENABLE_TO_SEND, device);
                    sendCommandToBluetooth("ACTION_GATT_GET_READY_TO_SEND");
                } else if (BluetoothService.ACTION_HEART_DATA_AVAILABLE.equals(action))
                {
                    BluetoothLogger.d(TAG,"ACTION_HEART_DATA_AVAILABLE...");
                    // A missing extra reads as 0 and is still forwarded to every
                    // heart-rate/blood-oxygen listener.
                    int heartData = intent.getIntExtra(BroadcastManager.EXTRA_DATA, 0);
                    for (HeartRateBloodOxygenListener l : BluetoothListenerManager.getInstance().getHeartRateBloodOxygenListeners())
                    {
                        l.onHeartRateAvailable(heartData);
                    }
                } else if (BluetoothService.ACTION_BLOOD_OXYGEN_DATA_AVAILABLE.equals(action))
                {
                    BluetoothLogger.d(TAG,"ACTION_BLOOD_OXYGEN_DATA_AVAILABLE...");
                    int bloodOxygenData = intent.getIntExtra(BroadcastManager.EXTRA_DATA, 0);
                    for (HeartRateBloodOxygenListener l : BluetoothListenerManager.getInstance().getHeartRateBloodOxygenListeners())
                    {
                        l.onBloodOxygenAvailable(bloodOxygenData);
                    }
                } else if (BluetoothService.ACTION_GATT_CONNECTED.equals(action))
                {
                    BluetoothLogger.d(TAG,"ACTION_GATT_CONNECTED...");
                } else if (BluetoothService.ACTION_GATT_TIMEOUT.equals(action))
                {
                    BluetoothLogger.d(TAG,"ACTION_GATT_SERVICES_TIMEOUT...");
                    // Timeouts and disconnects share the same bounded reconnect path in
                    // doReconnectDevice.
                    doReconnectDevice();
                } else if (BluetoothService.ACTION_GATT_DISCONNECTED.equals(action))
                {
                    BluetoothLogger.d(TAG,"ACTION_GATT_DISCONNECTED...");
                    doReconnectDevice();
                }
            }
        }
    };

    /**
     * 获取sdk单例对象
     */
    public static AppsBluetoothManager getInstance(Context context)
    {
        // Double-checked locking. The manager is built from the context held by
        // BluetoothApplicationContext, and null is returned while that context is unset.
        if (bluetoothManager == null)
        {
            synchronized (AppsBluetoothManager.class)
            {
                if (bluetoothManager == null && !BluetoothApplicationContext.checkApplicationContextNull())
                {
                    bluetoothManager = new AppsBluetoothManager(BluetoothApplicationContext.getInstance().getAppContext());
                }
            }
        }
        return bluetoothManager;
    }

    private AppsBluetoothManager(Context context)
    {
        // registerService binds only when the adapter is on, but init always registers the adapter
        // receiver and creates the command deque. A manager built while Bluetooth is off can
        // therefore still bind later, on STATE_ON.
        mContext = context.getApplicationContext();
        //初始化service
        registerService();
        //初始化
        init();
    }

    private synchronized void registerService()
    {
        // Synchronized on the same monitor as unregisterService and redoRegiresterService, so bind
        // and unbind sequences don't interleave.
        if (mIsBindService)
        {
            return;
        }
        // With the adapter off nothing is bound. The STATE_ON broadcast calls
        // redoRegiresterService later.
        if(!isBluetoothEnable())
        {
            return;
        }
        Intent bindIntent = new Intent(mContext, BluetoothService.class);
        mContext.bindService(bindIntent, mServiceConnection,
                Context.BIND_AUTO_CREATE);
        // The GATT receiver is registered together with the bind and removed together with the
        // unbind, so service broadcasts are handled only while bound.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mGattReceiver,
                BluetoothService.makeGattIntentFilter());
        mIsBindService = true;
    }

    private void init()
    {
        //初始化广播
        mContext.registerReceiver(mBluetoothAdapterReceiver, BluetoothService.makeBluetoothAdapterIntentFilter());
        // This deque is the single queue shared by sendOrWait, sendCommandToBluetooth,
        // handleBluetoothRecevieData and commandCallBack. In the normal flow it holds the one
        // command awaiting a reply.
        commandBlockingDeque = new LinkedBlockingDeque<>();
        packRecevieHelper = PackRecevieHelper.getInstance();
        packRecevieHelper.setPackRecevieListener(new PackRecevieHelper.PackRecevieListener()
        {
            @Override
            public void onTimeOut()
            {
                // When the reply timer expires, the RESULTCODE_TIMEOUT_ERROR branch of
                // commandCallBack removes and fails the deque head and clears the rest of the
                // queue.
                commandCallBack(CommandConstant.RESULTCODE_TIMEOUT_ERROR, null);
            }
        });
    }

    /**
     * 连接后的回调
     *
     * @param status 连接的状态 1 已连接 2 失败 3 可以发送指令 4 连接超时
     * @param device 连接的设备
     */
    private void onConnectCallback(int status, BluetoothDevice device)
    {
        // The state-specific work sits inside the listener loop. With two listeners the reset and
        // kill run twice, and with no listeners they do not run at all.
        if (BluetoothListenerManager.getInstance().getConnectListeners() != null)
        {
            for (BluetoothManagerDeviceConnectListener mBleConnectListener : BluetoothListenerManager.getInstance().getConnectListeners())
            {
                switch (status)
                {
                    case BluetoothManagerDeviceConnectListener.STATE_ENABLE_TO_SEND:
                        // Reaching a send-ready link resets the reconnect counter, so a later drop
                        // gets the full number of retries.
                        gttConnectCount = 0;
                        mBleConnectListener.onEnableToSendComand(device);
                        break;
                    case BluetoothManagerDeviceConnectListener.STATE_CONNECTED:
                        mBleConnectListener.onConnected(device);
                        break;
                    case BluetoothManagerDeviceConnectListener.STATE_CONNECT_FAILED:
                        resetLocalDeviceInfo();
                        killCommandRunnable();
                        mBleConnectListener.onConnectFailed();
                        break;
                    case BluetoothManagerDeviceConnectListener.STATE_CONNECT_TIME_OUT:
                        resetLocalDeviceInfo();
                        killCommandRunnable();
                        mBleConnectListener.onConnectDeviceTimeOut();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * 断开，重连
     */
    private void doReconnectDevice()
    {
        BluetoothLogger.d(TAG,"Bluetooth reconnect " + gttConnectCount + " tims");
        // Example with getTotalReconnectTimes() of 3: counts 0, 1 and 2 schedule a delayed
        // reconnect. At 3 the counter resets to 0, a pending head command fails, and listeners get
        // STATE_CONNECT_FAILED.
        if (gttConnectCount >= BluetoothConnectConfig.getTotalReconnectTimes())
        {
            gttConnectCount = 0;
            if (commandBlockingDeque.size() > 0)
            {
                commandCallBack(CommandConstant.RESULTCODE_FAILD, null);
            } else
            {
                BluetoothLogger.d(TAG,"No command，connect times over，do not operate");
            }
            onConnectCallback(BluetoothManagerDeviceConnectListener.STATE_CONNECT_FAILED, null);
        } else
        {
            // Retries only while the service exists and reports the adapter on. Otherwise failure
            // is reported at once.
            if(mService != null && mService.getBluetoothAdapterState() == BluetoothAdapter.STATE_ON)
            {
                BackgroundThread.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // The retry always targets the saved default MAC, not mMacAddress. The
                        // counter grows only when the connect call is accepted, and a rejected
                        // call reports STATE_CONNECT_TIME_OUT.
                        boolean isConnected = connectAddress(BluetoothConfig.getDefaultMac(mContext));
                        if (isConnected)
                        {
                            BluetoothLogger.d(TAG,"disconnected,auto reconnect");
                            gttConnectCount++;
                        } else
                        {
                            onConnectCallback(BluetoothManagerDeviceConnectListener.STATE_CONNECT_TIME_OUT, null);
                        }
                    }
                }, BluetoothConnectConfig.getReconnectDeviceDelayTime());
            } else
            {
                onConnectCallback(BluetoothManagerDeviceConnectListener.STATE_CONNECT_FAILED, null);
            }
        }
    }

    /**
     * 发送一条指令
     *
     * @param command
     * @see com.selnorex.bluetooth.protocol.command.base.BaseCommand
     */
    public synchronized void sendCommand(BaseCommand command)
    {

        if (command == null)
        {
            return;
        }
        // Without a saved default MAC the command fails at once via its own onFail. Any commands
        // already queued are dropped without callbacks.
        if (BluetoothConfig.getDefaultMac(mContext) == null || BluetoothConfig.getDefaultMac(mContext).length() <= 0)
        {
            commandCallBack(command, CommandConstant.RESULTCODE_FAILD);
            clearCommandBlockingDeque();
        } else
        {
            // Clearing stopFlag re-enables sending after killCommandRunnable. execCmdRunable is
            // replaced, so a later kill removes only this newest runnable from BackgroundThread,
            // while stopFlag still stops any older loop.
            stopFlag = false;
            execCmdRunable = new ExecCmdRunable(command);
            BackgroundThread.post(execCmdRunable);
        }
    }

    /**
     * 发送多条指令，先进先出
     *
     * @param commands 指令列表
     * @see com.selnorex.bluetooth.protocol.command.base.BaseCommand
     */
    public synchronized void sendCommands(List<BaseCommand> commands)
    {
        if (commands == null || commands.size() <= 0)
        {
            return;
        }
        if (BluetoothConfig.getDefaultMac(mContext) == null || BluetoothConfig.getDefaultMac(mContext).length() <= 0)
        {
            // Only the first command of the batch gets onFail. The rest receive no callback.
            commandCallBack(commands.get(0), CommandConstant.RESULTCODE_FAILD);
            clearCommandBlockingDeque();
        } else
        {
            stopFlag = false;
            execCmdRunable = new ExecCmdRunable(commands);
            BackgroundThread.post(execCmdRunable);
        }
    }

    /**
     * 停止发送
     */
    public synchronized void killCommandRunnable()
    {
        // Does nothing if no runnable was ever posted. Otherwise stopFlag makes the running
        // sendOrWait fail its command, each remaining command of that runnable fails in turn, and
        // a not-yet-started runnable is removed.
        if (execCmdRunable != null)
        {
            stopFlag = true;
            nowSendCommand = null;
            clearCommandBlockingDeque();
            BackgroundThread.removeTask(execCmdRunable);
        }
    }

    /**
     * 不用绑定服务发送一条指令
     *
     * @param command
     */
    public synchronized void sendCommandNoBind(BaseCommand command)
    {
        // Same as sendCommand but without the saved-MAC check. The command still waits in
        // sendOrWait until the service is ready.
        stopFlag = false;
        execCmdRunable = new ExecCmdRunable(command);
        BackgroundThread.post(execCmdRunable);
    }

    /**
     * 不用绑定服务发送批量
     *
     * @param commands
     */
    public synchronized void sendCommandsNoBind(List<BaseCommand> commands)
    {
        // Batch form of sendCommandNoBind. Commands are processed in list order.
        stopFlag = false;
        execCmdRunable = new ExecCmdRunable(commands);
        BackgroundThread.post(execCmdRunable);
    }

    /**
     * 判断发送的指令是否是队列头
     *
     * @param command
     * @return
     */
    private boolean isInfrontBlockingDeque(BaseCommand command)
    {
        // Compares only against the head. An empty queue, a null command or a match further back
        // all give false.
        if (commandBlockingDeque != null && commandBlockingDeque.size() > 0 && command != null)
        {
            BaseCommand infront0 = commandBlockingDeque.peekFirst();
            if (infront0 != null)
            {
                return compareCommandSign(infront0, command);
            }
        }
        return false;
    }

    /**
     * 判断是否处理过一样的command
     *
     * @param command
     * @return
     */
    private boolean sendCheck(BaseCommand command)
    {
        // Returns false when the same command, by sign and bytes, is already at the head or in
        // flight. sendOrWait only logs that result and carries on either way.
        if (isInfrontBlockingDeque(command))
        {
            BluetoothLogger.d(TAG,"command(" + BaseUtil.bytesToHexString(command.buildCommand()) +
                    ") is already in the current head of the queue,return");
            return false;
        }
        if (nowSendCommand != null)
        {
            if (compareCommandSign(nowSendCommand, command))
            {
                BluetoothLogger.d(TAG,"command(" + BaseUtil.bytesToHexString(command.buildCommand()) +
                        ") has been processed,return");
                return false;
            }
        }
        return true;
    }

    /**
     * 发送或者等待发送
     *
     * @param command
     */
    private void sendOrWait(BaseCommand command)
    {
        // countTime is the wait in the current phase and is reset or halved. totalWatingReceveTime
        // counts only polls spent behind a busy queue and caps the receiving extension.
        // reInitDevicFlag allows a single rebind.
        long countTime = 0; //计时
        long reInitDevicFlag = 0;
        long totalWatingReceveTime = 0;
        while (!stopFlag)
        {
            boolean sendCheckFlag = sendCheck(command);
            if (!sendCheckFlag)
            {
                BluetoothLogger.d(TAG,"command(" + BaseUtil.bytesToHexString(command.buildCommand()) +
                        "),send check failed");
            }
            boolean isEnableCmd = isEnableCmd();
            boolean isNeedSendCurrent = false;
            if (isEnableCmd)
            {
                // A non-empty deque means an earlier command is still awaiting its reply, so this
                // one polls every CHECK_TIME.
                if (commandBlockingDeque != null && commandBlockingDeque.size() > 0)
                {
                    // 队列中还有指令在处理，继续等待
                    CommonUtil.threadDelayTime(CHECK_TIME);
                    countTime += CHECK_TIME;
                    totalWatingReceveTime += CHECK_TIME;
                    // Example: 30000 / 80 = 375 polls pass. The 376th brings countTime to 30080
                    // and ends the normal wait.
                    if (countTime <= 30000)
                    {
                        continue;
                    }
                    // While a long reply is still arriving, halving 30080 to 15040 buys another
                    // 188 polls before this check repeats. This continues until
                    // totalWatingReceveTime exceeds DATA_RECEVIE_TOTAL_TIME.
                    if (isNowReceving && totalWatingReceveTime <= DATA_RECEVIE_TOTAL_TIME)
                    {
                        BluetoothLogger.d(TAG,"receving，to wait for half the time");
                        countTime = countTime / 2;
                        continue;
                    }
                    // Giving up fails only this command. The command at the deque head stays where
                    // it is.
                    commandCallBack(command, CommandConstant.RESULTCODE_FAILD);
                    BluetoothLogger.d(TAG,"command(" + BaseUtil.bytesToHexString(command.buildCommand()) +
                            ") waiting impatiently, run away.");
                } else
                {
                    // 跳出循环进行发送
                    isNeedSendCurrent = true;
                }
            } else
            {
                BluetoothLogger.d(TAG,"command(" + BaseUtil.bytesToHexString(command.buildCommand()) +
                        "),didn't initialize complete, waiting");
                // Service not bound or not ready: after 76 polls (countTime 6080) the service is
                // rebound once and the count restarts. After another 76 polls the command fails.
                CommonUtil.threadDelayTime(CHECK_TIME);
                countTime += CHECK_TIME;
                if (countTime <= 6000)
                {
                    continue;
                }
                if (reInitDevicFlag < 1)
                {
                    BluetoothLogger.d(TAG,"command(" + BaseUtil.bytesToHexString(command.buildCommand()) +
                            ") try to reconnect device");
                    redoRegiresterService();
                    reInitDevicFlag++;
                    countTime = 0;
                    continue;
                }
                BluetoothLogger.d(TAG,"command(" + BaseUtil.bytesToHexString(command.buildCommand()) +
                        ") initialize waiting impatiently, run away.");
                commandCallBack(command, CommandConstant.RESULTCODE_FAILD);
            }
            BluetoothLogger.d(TAG,"Out of the command process cycle");
            // Every path reaching here leaves the loop. Only the ready, empty-queue case enqueues
            // and writes the command, and the method returns without waiting for the reply.
            if(isNeedSendCurrent)
            {
                commandBlockingDeque.addLast(command);
                sendCommandToBluetooth("sendOrWait");
            }
            return;
        }
        // Reached when stopFlag is set, and immediately for every remaining command of a killed
        // batch.
        BluetoothLogger.d(TAG,"command(" + BaseUtil.bytesToHexString(command.buildCommand()) + "),stop to send");
        commandCallBack(command, CommandConstant.RESULTCODE_FAILD);
    }

    /**
     * 接收数据
     *
     * @param data
     */
    private void handleBluetoothRecevieData(byte[] data)
    {
        //设备主动发送的功能指令
        DeviceSendCommand deviceSendCommand = BluetoothListenerManager.getInstance().isDeviceFunctionsData(data);
        // Device-initiated function data bypasses the reassembler. Otherwise handlePack
        // accumulates packets, and the rest runs only once it reports RECEVIE_END or returns null,
        // in which case the raw data is used.
        BaseResp baseResp = deviceSendCommand != null ? null : packRecevieHelper.handlePack(data);
        if (baseResp == null || baseResp.getStep() == PackageConstant.RECEVIE_END)
        {
            byte[] resp = baseResp == null ? data : baseResp.getResp();
            // Empty payloads are ignored entirely, without touching the queue or the timer.
            if (resp.length > 0)
            {
                BluetoothLogger.d(TAG,"recevie a package=" + BaseUtil.bytesToHexString(resp));
                if (deviceSendCommand != null)
                {
                    if (BluetoothListenerManager.getInstance().getFunctionListener() != null)
                    {
                        BluetoothListenerManager.getInstance().getFunctionListener().onFunction(deviceSendCommand);
                    }
                } else
                {
                    // Starts as RESULTCODE_ERROR. A reply that arrives when the head is not the
                    // in-flight command, or that is shorter than 5 bytes, or whose parsing throws,
                    // therefore fails the head if there is one.
                    int actionResultCode = CommandConstant.RESULTCODE_ERROR;
                    // 队列中有指令时解析应答
                    if (commandBlockingDeque.size() > 0)
                    {
                        BaseCommand infront0 = commandBlockingDeque.getFirst();
                        //判断是否正在发送这个指令
                        if (compareCommandSign(nowSendCommand, infront0) && resp.length >= 5)
                        {
                            try
                            {
                                // The command parses its own reply first. RESULTCODE_DO_NOTHING
                                // falls back to the generic reply layouts keyed by byte 2.
                                int parseResult = nowSendCommand.praseResponseContent(resp);
                                if (parseResult == CommandConstant.RESULTCODE_DO_NOTHING)
                                {//指令本身无法解析，按通用应答解析
                                    byte headZeroByte = resp[2];
                                    if (headZeroByte == CommandConstant.ACTION_CHECK_RESPONSE)
                                    {
                                        // Content length is little-endian in bytes 3 and 4. Bytes
                                        // 0x0A, 0x01 give 10 + 256 = 266, and that many bytes are
                                        // copied starting at offset 5.
                                        int contentLength = (resp[3] & 0xff) + ((resp[4] & 0xff) << 8);
                                        byte[] additionalBytes = new byte[contentLength];
                                        System.arraycopy(resp, 5, additionalBytes, 0, contentLength);
                                        actionResultCode = nowSendCommand.parse80BytesArray(contentLength, additionalBytes);
                                    }else if(headZeroByte == CommandConstant.ACTION_SET_RESPONSE)
                                    {
                                        // A set reply is parsed only at exactly
                                        // ACTION_SET_RESPONSE_LEN bytes. Any other length leaves
                                        // the result at RESULTCODE_ERROR.
                                        if(resp.length == CommandConstant.ACTION_SET_RESPONSE_LEN)
                                        {
                                            // When byte 5 is COMMANDCODE_BIND_START, a status byte
                                            // of 1 is rewritten to 0 before parse81BytesArray sees
                                            // it.
                                            if(resp[5] == CommandConstant.COMMANDCODE_BIND_START
                                                    && resp[6] == 1)
                                            {
                                                resp[6] = 0;
                                            }
                                            byte setAction = resp[6];
                                            actionResultCode = nowSendCommand.parse81BytesArray(setAction);
                                        }
                                    }
                                } else
                                {
                                    actionResultCode = parseResult;
                                }
                            } catch (Exception e)
                            {
                                BluetoothLogger.d(TAG,"parse recevied package error");
                            }
                        }
                    }
                    // CONTINUE_RECEIVING keeps the head queued with no callback. RE_SEND stops the
                    // reply timer and writes the head again. Every other code goes to
                    // commandCallBack.
                    if (actionResultCode == CommandConstant.RESULTCODE_CONTINUE_RECEIVING)
                    {
                        isNowReceving = true;
                    } else
                    {
                        isNowReceving = false;
                        if (actionResultCode == CommandConstant.RESULTCODE_RE_SEND)
                        {
                            packRecevieHelper.finishTimer();
                            sendCommandToBluetooth("RESULTCODE_RE_SEND");
                        } else
                        {
                            commandCallBack(actionResultCode, resp);
                        }
                    }
                }
            }
        }
    }

    /**
     * 指令发送的回调，如果接收到正确数据，可能不止一条指令，具体处理，还是交给回调方来实现
     *
     * @param code
     * @param resp
     */
    private void commandCallBack(int code, byte[] resp)
    {
        // Resolves the deque head for a reply or timeout. The head is removed first whatever the
        // code, then its callback is chosen by code.
        if (commandBlockingDeque.size() > 0)
        {
            BaseCommand commandCallBack = commandBlockingDeque.removeFirst();
            if (commandCallBack != null)
            {
                switch (code)
                {
                    case CommandConstant.RESULTCODE_TIMEOUT_ERROR:
                    case CommandConstant.RESULTCODE_ERROR:
                    case CommandConstant.RESULTCODE_FAILD:
                    case CommandConstant.RESULTCODE_PROTOCOL_ERROR:
                        BluetoothLogger.d(TAG,"failed,callback!!!,reason=" + code);
                        // Any failure code drops every remaining queued command without callbacks
                        // and fires onFail on the head only.
                        commandBlockingDeque.clear();
                        nowSendCommand = null;
                        commandCallBack.onFail();
                        break;
                    case CommandConstant.RESULTCODE_SUCCESS:
                        // A success for a multi-part data command completes only when
                        // isMisDataCommandEnd() is true. Otherwise the part is just logged, and
                        // the command has already left the queue with no callback.
                        if (commandCallBack.isMisDataCommand())
                        {
                            if (!commandCallBack.isMisDataCommand() ||
                                    (commandCallBack.isMisDataCommand() && commandCallBack.isMisDataCommandEnd()))
                            {
                                BluetoothLogger.d(TAG,"success,callback!!!");
                                commandCallBack.setRespContent(resp);
                                nowSendCommand = null;
                                commandCallBack.onSuccess();
                            } else
                            {
                                BluetoothLogger.d(TAG,"misDataCommand success,callback!!!");
                            }
                        } else
                        {
                            BluetoothLogger.d(TAG,"success,callback!!!");
                            commandCallBack.setRespContent(resp);
                            nowSendCommand = null;
                            commandCallBack.onSuccess();
                        }
                        break;
                    case CommandConstant.RESULTCODE_DATA_MISS:
                        // Data-miss goes to onDataMis with the response when the command has a
                        // data-miss callback. Otherwise it is handled like a failure.
                        if (commandCallBack.getDataMisResultCallback() == null)
                        {
                            BluetoothLogger.d(TAG,"failed,callback!!!,reason=" + code);
                            commandBlockingDeque.clear();
                            nowSendCommand = null;
                            commandCallBack.onFail();
                        } else
                        {
                            BluetoothLogger.d(TAG,"mis data,callback!!!");
                            commandCallBack.setRespContent(resp);
                            nowSendCommand = null;
                            commandCallBack.onDataMis();
                        }
                        break;
                    // Any other code still removes the head, with no callback.
                    default:
                        break;
                }
            }
        }
        // Once the queue is empty the reassembler is reset, so the next command starts from a
        // fresh receive state.
        if (commandBlockingDeque.size() == 0)
        {
            sendCommandInit();
        }
    }

    /**
     * 发送失败的回调
     *
     * @param command
     */
    private void commandCallBack(BaseCommand command, int code)
    {
        // Fires the callback on the given command directly and leaves the deque untouched. Here
        // RESULTCODE_DATA_MISS counts as a failure, and a null command is ignored.
        if (command != null)
        {
            switch (code)
            {
                case CommandConstant.RESULTCODE_TIMEOUT_ERROR:
                case CommandConstant.RESULTCODE_ERROR:
                case CommandConstant.RESULTCODE_FAILD:
                case CommandConstant.RESULTCODE_PROTOCOL_ERROR:
                case CommandConstant.RESULTCODE_DATA_MISS:
                    BluetoothLogger.d(TAG,"failed,callback!!!,reason=" + code);
                    nowSendCommand = null;
                    command.onFail();
                    break;
                case CommandConstant.RESULTCODE_SUCCESS:
                    BluetoothLogger.d(TAG,"success,callback!!!");
                    nowSendCommand = null;
                    command.onSuccess();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 指令初始化
     */
    private void sendCommandInit()
    {
        packRecevieHelper.recevieInit();
    }

    /**
     * 查询设备是否可以发送指令
     *
     * @return
     */
    private boolean isEnableCmd()
    {
        // False whenever the service is not bound.
        return mService != null && mService.isEnableCmd();
    }

    /**
     * 发送队列中的指令
     *
     * @param from
     */
    private void sendCommandToBluetooth(String from)
    {
        // With no connected device the head stays queued and the service is rebound. The write
        // happens later, for example when ACTION_GATT_GET_READY_TO_SEND calls this again.
        if (mService == null || !mService.isDeviceConnected())
        {
            BluetoothLogger.d(TAG,"mService.getConnectionState() STATE_DISCONNECTED");
            reInit(false);
            return;
        }

        if (commandBlockingDeque == null || commandBlockingDeque.size() <= 0)
        {
            BluetoothLogger.d(TAG,"empty command queue");
            return;
        }
        // Only the head is written. It stays queued until a reply, timeout or failure resolves it.
        BaseCommand currenctCommand = commandBlockingDeque.peekFirst();
        if (currenctCommand == null || packRecevieHelper == null)
        {
            commandCallBack(currenctCommand, CommandConstant.RESULTCODE_FAILD);
            return;
        }
        try
        {
            // The receive state is reset and nowSendCommand set before the timer starts and the
            // bytes go out. A reply arriving right after the write is then matched to this
            // command.
            sendCommandInit();
            nowSendCommand = null;
            nowSendCommand = currenctCommand;
            packRecevieHelper.startTimer();
            BluetoothLogger.d(TAG,from + ",sending command=" + BaseUtil.bytesToHexString(nowSendCommand.buildCommand()));
            CommandSendHelper.getInstance().sendCommand(currenctCommand);
        } catch (Exception e)
        {
            // A write exception fires onFail but does not remove the command from the deque.
            commandCallBack(currenctCommand, CommandConstant.RESULTCODE_FAILD);
        }
    }

    /**
     * 直接发送原始数据
     *
     * @param content
     */
    public void sendByteContentToDevice(byte[] content)
    {
        // Writes raw bytes outside the queue, with no reply timer, matching or callback.
        CommandSendHelper.getInstance().sendByeContent(content);
    }

    /**
     * 给设备发送确认序号，0x03指令
     */
    public void sendConfirm0x03ToDevice()
    {
        // Also bypasses the command queue and the reply timer.
        CommandSendHelper.getInstance().writeConfirmByWriting0x03ToCharacteristic2();
    }

    /**
     * 初始化服务
     *
     * @param cmdInit
     */
    private void reInit(boolean cmdInit)
    {
        // Rebinds the service. With cmdInit true it also resets the reassembler.
        BluetoothLogger.d(TAG,"mService  reInit");
        redoRegiresterService();
        if (cmdInit)
        {
            sendCommandInit();
        }
    }

    /**
     * 比较指令是否一样
     *
     * @param command1
     * @param command2
     * @return
     */
    private boolean compareCommandSign(BaseCommand command1, BaseCommand command2)
    {
        boolean isEqual = false;
        if (command1 != null && command2 != null)
        {
            String sign1 = command1.getCommandSign();
            String sign2 = command2.getCommandSign();
            String content1 = BaseUtil.bytesToHexString(command1.buildCommand());
            String content2 = BaseUtil.bytesToHexString(command2.buildCommand());
            // Commands match only when both signs are non-empty and equal and both built byte
            // arrays give the same hex string. A command with a null or empty sign never matches
            // anything, not even itself.
            if (sign1 != null
                    && !"".equals(sign1)
                    && sign2 != null
                    && !"".equals(sign2)
                    && sign1.equals(sign2)
                    && content1.equals(content2))
            {
                isEqual = true;
            }
        }
        return isEqual;
    }

    /**
     * 扫描
     */
    public void startDiscovery()
    {
        startDiscovery(false);
    }

    /**
     * 开启扫描
     *  @param isPaired 服务未绑定且蓝牙已打开时，true 重新初始化服务
     */
    public void startDiscovery(boolean isPaired)
    {
        if (mService != null)
        {
            // Disconnecting with isSaveMac false pushes gttConnectCount to its limit. It is then
            // put back to 0 before the scan starts.
            disConnectDevice(false);
            gttConnectCount = 0;
            mService.startDiscovery();
        } else
        {
            // Without a bound service no scan starts. With the adapter on and isPaired true, the
            // service is rebound and the reassembler reset instead.
            if(isBluetoothEnable() && isPaired)
            {
                reInit(true);
            }
        }
    }

    //取消扫描
    public void cancelDiscovery()
    {
        if (mService != null)
        {
            mService.cancelDiscovery();
        }
    }

    /**
     * 取消绑定设备
     *
     * @param address
     */
    public void unPairDevice(String address)
    {
        if (mService != null)
        {
            mService.unPairDevice(address);
        }
    }

    /**
     * 断开蓝牙连接,默认清空连接地址
     */
    public void disConnectDevice(boolean isSaveMac)
    {
        if (mService != null)
        {
            // Setting the counter to the reconnect limit means that, unless something resets it
            // first, the next disconnect or timeout broadcast hits the limit in doReconnectDevice
            // and reports failure instead of reconnecting.
            if(!isSaveMac)
            {
                mMacAddress = "";
                gttConnectCount = BluetoothConnectConfig.getTotalReconnectTimes();
            }
            mService.disconnect();
        }
    }

    /**
     * 根据设备的地址连接设备
     */
    private boolean connectAddress(String address)
    {
        // Returns false without trying when the service is unbound, the adapter is off or the
        // address is empty. Otherwise it returns whatever the service's connect reports.
        if (mService != null && isBluetoothEnable() && !TextUtils.isEmpty(address))
        {
            return mService.connect(address);
        }
        return false;
    }

    /**
     * 扫描指定MAC地址的设备
     * @param address
     * @return true 扫描地址成功 false 扫描失败
     */
    private boolean connectAddressByScan(String address)
    {
        if (mService != null && isBluetoothEnable() && !TextUtils.isEmpty(address))
        {
            return mService.connectByScan(address);
        }
        return false;
    }

    private boolean connectPairedDevice(String address)
    {
        if (mService != null && !TextUtils.isEmpty(address))
        {
            // The adapter check comes after the lookup. A true result means the connect was
            // started, not completed.
            BluetoothDevice device = mService.getPairedDevice(address);
            if (device != null && isBluetoothEnable())
            {
                mService.connectBluetoothDevice(device);
                return true;
            }
        }
        return false;
    }

    /**
     * 连接一个新的设备
     *
     * @param address 地址
     * @return
     */
    public boolean connectDevice(String address)
    {
        // The address is kept in mMacAddress so onServiceConnected can use it when no default MAC
        // is saved.
        mMacAddress = address;
        gttConnectCount = 0;
        return connectAddress(mMacAddress);
    }

    public boolean createBound(BluetoothDevice device, boolean isChange)
    {
        if (mService != null)
        {
            // Delegates pairing to the service. Returns false when no service is bound.
            return mService.makeBlePair(device, isChange);
        }
        return false;
    }

    /**
     * 停止服务和解除广播
     */
    private synchronized void unregisterService()
    {
        // Teardown order: the link is disconnected and closed, the GATT receiver and binding are
        // released, then the service is stopped and its reference dropped. The reconnect counter
        // is reset along the way.
        if (mService != null)
        {
            mService.disconnect();
            mService.close();
        }
        if (mIsBindService)
        {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mGattReceiver);
            mContext.unbindService(mServiceConnection);
            mIsBindService = false;
        }
        gttConnectCount = 0;
        if (mService != null)
        {
            mService.stopSelf();
            mService = null;
        }
    }

    /**
     * 清空指令顺序队列
     */
    public void clearCommandBlockingDeque()
    {
        // Drops queued commands without firing any callbacks.
        if (commandBlockingDeque != null)
        {
            commandBlockingDeque.clear();
        }
    }

    /**
     * 外部重新启动服务并连接
     */
    public synchronized void redoRegiresterService()
    {
        // Full unbind then bind. With the adapter off it leaves the service unbound.
        unregisterService();
        registerService();
    }

    /**
     * 清空本地最后一次连接过的地址
     */
    public void clearMMacAddress()
    {
        mMacAddress = "";
    }

    /**
     * 蓝牙打开状态
     *
     * @return
     */
    public static boolean isBluetoothEnable()
    {
        // Static. Reads the adapter through BluetoothApplicationContext rather than mContext, so
        // it works before the singleton exists and returns false while that context is unset.
        if (BluetoothApplicationContext.checkApplicationContextNull())
        {
            return false;
        }
        BluetoothManager manager = (BluetoothManager)BluetoothApplicationContext.getInstance().getAppContext().
                getSystemService(Context.BLUETOOTH_SERVICE);
        return manager != null && manager.getAdapter() != null && manager.getAdapter().isEnabled();
    }

    /**
     * 解绑设备
     *
     * @param device
     */
    public void doUnbindDevice(BluetoothDevice device)
    {
        // Tears down the whole manager: bond removal, zeroed device values, a disconnect that
        // blocks reconnects, then onDestroy. After this, getInstance builds a new manager.
        if (device != null && !TextUtils.isEmpty(device.getAddress()))
        {
            unbondDevice(device.getAddress());
        }
        resetLocalDeviceInfo();
        //断开连接
        disConnectDevice(false);
        //清空bole端指令队列
        onDestroy();
    }

    /**
     * 解绑设备
     *
     * @param address 设备地址
     */
    public void doUnbindDevice(String address)
    {
        //解绑系统蓝牙设备
        unbondDevice(address);
        // Same sequence as the BluetoothDevice overload. An empty address falls back to the saved
        // default MAC inside unbondDevice.
        resetLocalDeviceInfo();
        //断开连接
        disConnectDevice(false);
        //清空bole端指令队列
        onDestroy();
    }

    public void unbondDevice(String address)
    {
        BluetoothManager mBluetoothManager = (BluetoothManager)mContext
                .getSystemService(Context.BLUETOOTH_SERVICE);
        String oldAddress = BluetoothConfig.getDefaultMac(mContext);

        // An empty argument falls back to the saved default MAC. The bonded set is then searched
        // for an exact address-string match.
        if (TextUtils.isEmpty(address))
        {
            address = oldAddress;
        }
        Set<BluetoothDevice> devices = mBluetoothManager.getAdapter()
                .getBondedDevices();
        BluetoothDevice bluetoothDevice = null;
        for (BluetoothDevice oldDevice : devices)
        {
            if (address.equals(oldDevice.getAddress()))
            {
                bluetoothDevice = oldDevice;
                break;
            }
        }
        if (bluetoothDevice != null)
        {
            unpairDevice(bluetoothDevice);
        }
    }

    private void resetLocalDeviceInfo()
    {
        // Zeroes the device values cached in GlobalVarManager after a failed or timed-out
        // connection and on unbind.
        GlobalVarManager.getInstance().setBatteryPower(0);
        GlobalVarManager.getInstance().setSportSleepMode(0);
        GlobalVarManager.getInstance().setDeviceDisplayStep(0);
        GlobalVarManager.getInstance().setDeviceDisplayCalorie(0);
        GlobalVarManager.getInstance().setDeviceDisplaySleep(0);
        GlobalVarManager.getInstance().setDeviceDisplayDistance(0);
        GlobalVarManager.getInstance().setDeviceDisplaySport(0);
        GlobalVarManager.getInstance().setDeviceDisplayHeartRate(0);
        GlobalVarManager.getInstance().setDeviceDisplayMood(0);
        GlobalVarManager.getInstance().setDeviceDisplayTired(0);
    }

    private void unpairDevice(BluetoothDevice device)
    {
        try
        {
            // removeBond is not part of the public BluetoothDevice API, so it is looked up and
            // invoked by reflection. Any failure is logged and ignored.
            Method m = device.getClass()
                    .getMethod("removeBond", (Class[])null);
            m.invoke(device, (Object[])null);
        } catch (Exception e)
        {
            Log.e(TAG,"removeBond failed",e);
        }
    }

    /**
     * 是否连接了设备
     *
     * @return true 已连接 false 断开连接
     */
    public boolean isDeviceConnected()
    {
        if (mService == null && BluetoothApplicationContext.getInstance().getAppContext() != null)
        {
            return false;
        }
        // Reports connected only when the service reference exists, CommonUtil finds
        // BluetoothService running, and the service itself reports a connection.
        if (!CommonUtil.isServiceRunning(BluetoothApplicationContext.getInstance().getAppContext(), BluetoothService.class.getName()))
        {
            return false;
        }
        boolean isConn = mService.isDeviceConnected();
        if (isConn)
        {
            BluetoothLogger.d(TAG,"检查设备连接状态，已连接");

        } else
        {
            BluetoothLogger.d(TAG,"检查设备连接状态，已断开连接");
        }
        return isConn;
    }

    //在app被完全销毁时，可以调动此方法，实现对空间资源的释放
    public synchronized void onDestroy()
    {
        // Stops sending, unbinds, unregisters the adapter receiver, clears the queue and state,
        // then tears down the helpers and global managers and nulls the singleton. An exception at
        // any step skips the remaining steps and is only logged.
        try
        {
            BluetoothLogger.d(TAG,"mIsBindService=" + mIsBindService);
            killCommandRunnable();
            unregisterService();
            if (mContext != null)
            {
                mContext.unregisterReceiver(mBluetoothAdapterReceiver);
            }
            clearCommandBlockingDeque();
            gttConnectCount = 0;
            clearMMacAddress();
            nowSendCommand = null;
            packRecevieHelper.onDestory();
            GlobalDataManager.getInstance().onDestory();
            BluetoothListenerManager.getInstance().onDestory();
            // From here getInstance creates a fresh manager. Callers still holding this instance
            // hold an unbound one.
            bluetoothManager = null;

            BluetoothLogger.d(TAG,"onDestroy");

        } catch (Exception e)
        {
            Log.e(TAG,"onDestroy failed",e);
        }
    }

    /********************************* 内部类 ****************************************************************/

    /**
     * 发送指令的线程
     */
    class ExecCmdRunable implements Runnable
    {
        /**
         * Commands are keyed 0..n-1 in the order given, so run processes them in list order.
         */
        SparseArray<BaseCommand> sendCommands = new SparseArray<>();

        public ExecCmdRunable(BaseCommand command)
        {
            if (sendCommands != null)
            {
                sendCommands.clear();
            } else
            {
                sendCommands = new SparseArray<>();
            }
            sendCommands.append(0, command);
        }

        public ExecCmdRunable(List<BaseCommand> commands)
        {
            if (sendCommands != null)
            {
                sendCommands.clear();
            } else
            {
                sendCommands = new SparseArray<>();
            }
            for (int i = 0; i < commands.size(); i++)
            {
                sendCommands.append(i, commands.get(i));
            }
        }

        @Override
        public void run()
        {
            if (sendCommands != null && sendCommands.size() > 0)
            {
                for (int i = 0; i < sendCommands.size(); i++)
                {
                    // Each sendOrWait returns once its command is written or failed, not after the
                    // reply. The next command then waits in sendOrWait until the deque empties.
                    sendOrWait(sendCommands.get(i));
                }
            }
            // 将数据制空
            clearSendCommand();
        }

        /**
         * 清空所有数据
         */
        public void clearSendCommand()
        {
            BluetoothLogger.d(TAG,"清空进程指令");
            if (sendCommands != null)
            {
                // Runs after every command has been sent or failed, releasing the command
                // references held by this runnable.
                sendCommands.clear();
            }
        }
    }
}
