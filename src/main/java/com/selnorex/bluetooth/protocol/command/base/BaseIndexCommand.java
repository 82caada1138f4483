/*
 * Builds index- or timestamp-based query commands for the Bluetooth protocol and watches for a
 * reply timeout. Each data constructor packs a 2-byte index, an optional leading mode byte and an
 * encoded timestamp into the content. It then sets the content length to match and records whether
 * the query is by index or by timestamp. startDataCounter and finishDataCounter drive the timer on
 * the application's main handler: starting cancels any pending timeout and posts a fresh one. When
 * the timeout fires, it calls the registered listener unless isEnd has been set.
 */
package com.selnorex.bluetooth.protocol.command.base;

import android.os.Looper;
import android.util.Log;

import com.selnorex.bluetooth.app.BluetoothApplicationContext;
import com.selnorex.bluetooth.utils.BaseUtil;
import com.selnorex.bluetooth.utils.BluetoothLogger;

/**
 * 索引命令父类, 主要用于处理索引及其下属命令
 */
public class BaseIndexCommand extends BaseCommand {

    /**
     * Taken from the runtime class, so each subclass logs under its own simple name.
     */
    protected final String TAG = getClass().getSimpleName();

    /**
     * 接收超时时间(毫秒)
     */
    private static final int TIMEOUT = 6000;
    /**
     * 是否停止计时的标志位
     */
    private boolean stopTimerFlag = true;
    /**
     * Created once on the first start and then reused, so removeCallbacks in finishDataCounter
     * matches the same instance that was posted.
     */
    private Runnable timeoutRunnable;

    /**
     * 命令类型: 时间戳 / 索引
     */
    public static final int TYPE_TIMESTAMP = 0;
    public static final int TYPE_INDEX = 1;

    /**
     * 1: 命令类型为索引相关的命令
     * 0: 命令类型为时间戳相关的命令
     */
    protected int findType;

    /**
     * 索引命令结束标志位
     */
    protected boolean isEnd = false;
    /**
     * 发送的命令中的索引位置
     */
    protected int findIndex = 0;

    /**
     * Read only by the timeout runnable; when it is null, a timeout is silently dropped.
     */
    private BaseIndexCommandReceiveListener receiveListener;

    public interface BaseIndexCommandReceiveListener {
        void onTimeOut();
    }

    /**
     * 命令需要参数, 时间戳按0发送
     *
     * @param resultCallback
     * @param commandCode
     * @param param
     */
    public BaseIndexCommand(CommandResultCallback resultCallback, byte commandCode, int param) {
        // Content is the 2-byte param followed by the encoded zero timestamp; init then reads
        // param: 5 gives TYPE_INDEX with findIndex 5, while 0 or a negative value gives
        // TYPE_TIMESTAMP and leaves findIndex at 0.
        super(resultCallback, commandCode, CommandConstant.ACTION_CHECK);
        super.setType(CommandConstant.COMMANDCODE_GET_INDEX_DATA_TYPE);
        byte[] paramByte = BaseUtil.intToByteArray(param, 2);
        byte[] lastTimestampByte = BaseUtil.longToByte(0L);
        byte[] content = new byte[paramByte.length + lastTimestampByte.length];
        System.arraycopy(paramByte, 0, content, 0, paramByte.length);
        System.arraycopy(lastTimestampByte, 0, content, paramByte.length, lastTimestampByte.length);

        // The length field is the combined content size written into 2 bytes, so it follows
        // whatever length longToByte returns.
        super.setContentLen(BaseUtil.intToByteArray(content.length, 2));
        super.setContent(content);

        init(param);
    }

    /**
     * 命令需要上一次读取的时间戳及参数
     *
     * @param resultCallback
     * @param commandCode
     * @param param
     * @param lastTimestamp
     */
    public BaseIndexCommand(CommandResultCallback resultCallback, byte commandCode, int param, long lastTimestamp) {
        super(resultCallback, commandCode, CommandConstant.ACTION_CHECK);
        super.setType(CommandConstant.COMMANDCODE_GET_INDEX_DATA_TYPE);
        byte[] paramByte = BaseUtil.intToByteArray(param, 2);
        // Same layout as the first constructor, but the caller's last timestamp replaces zero.
        byte[] lastTimestampByte = BaseUtil.longToByte(lastTimestamp);
        byte[] content = new byte[paramByte.length + lastTimestampByte.length];
        System.arraycopy(paramByte, 0, content, 0, paramByte.length);
        System.arraycopy(lastTimestampByte, 0, content, paramByte.length, lastTimestampByte.length);

        super.setContentLen(BaseUtil.intToByteArray(content.length, 2));
        super.setContent(content);

        init(param);
    }

    public BaseIndexCommand(CommandResultCallback resultCallback, byte commandCode, int findType, int findIndex, long lastTimestamp) {
        super(resultCallback, commandCode, CommandConstant.ACTION_CHECK);
        super.setType(CommandConstant.COMMANDCODE_GET_INDEX_DATA_TYPE);
        byte[] paramByte1 = BaseUtil.intToByteArray(findIndex, 2);
        byte[] lastTimestampByte = BaseUtil.longToByte(lastTimestamp);
        byte[] content = new byte[paramByte1.length + lastTimestampByte.length];
        System.arraycopy(paramByte1, 0, content, 0, paramByte1.length);
        System.arraycopy(lastTimestampByte, 0, content, paramByte1.length, lastTimestampByte.length);

        super.setContentLen(BaseUtil.intToByteArray(content.length, 2));
        super.setContent(content);

        // Unlike the param constructors, findType is taken as given instead of being derived from
        // the index, and it is not written into the content.
        this.findType = findType;
        this.findIndex = findIndex;
        this.isEnd = false;
    }

    public BaseIndexCommand(CommandResultCallback resultCallback, byte commandCode, int param1, byte mode, int param2, long lastTimestamp) {
        super(resultCallback, commandCode, CommandConstant.ACTION_CHECK);
        super.setType(CommandConstant.COMMANDCODE_GET_INDEX_DATA_TYPE);
        byte[] paramByte1 = BaseUtil.intToByteArray(param2, 2);
        byte[] lastTimestampByte = BaseUtil.longToByte(lastTimestamp);
        byte[] content = new byte[paramByte1.length + 1 + lastTimestampByte.length];
        // Here the content starts with the mode byte, so the index sits at offsets 1 and 2 and the
        // timestamp follows; param1 is kept only as findType.
        content[0] = mode;
        System.arraycopy(paramByte1, 0, content, 1, paramByte1.length);
        System.arraycopy(lastTimestampByte, 0, content, 1 + paramByte1.length, lastTimestampByte.length);

        super.setContentLen(BaseUtil.intToByteArray(content.length, 2));
        super.setContent(content);

        this.findType = param1;
        this.findIndex = param2;
        this.isEnd = false;
    }

    public BaseIndexCommand(CommandResultCallback resultCallback, byte commandCode, byte action) {
        // No content, length or type is set, and findType keeps its default 0, which equals
        // TYPE_TIMESTAMP.
        super(resultCallback, commandCode, action);
    }

    private void init(int index) {
        // Only a positive index selects index mode; isEnd is reset so the timeout runnable will
        // act again.
        if (index > 0) {
            this.findType = TYPE_INDEX;
            this.findIndex = index;
        } else {
            this.findType = TYPE_TIMESTAMP;
        }
        this.isEnd = false;
    }

    @Override
    public int parse80BytesArray(int respContentLength, byte[] respContent) {
        // Returns 0, the value of RESULTCODE_SUCCESS, without reading the response.
        return 0;
    }

    /**
     * 启动接收超时定时器
     */
    protected void startDataCounter() {
        // Without a main handler, nothing is scheduled and stopTimerFlag stays as it was.
        if (BluetoothApplicationContext.getInstance().getMainHandler() != null) {
            checkTimeoutRunnableInit();
            // 先取消已在计时的任务
            finishDataCounter();
            if (BluetoothApplicationContext.getInstance().getMainHandler().getLooper() == null) {
                BluetoothLogger.d(TAG, "getLooper==null");
                BluetoothApplicationContext.getInstance().getMainHandler().getLooper();
                Looper.prepare();
            }
            BluetoothLogger.d(TAG, "启动定时器...");
            // Because this post follows the cancel, at most one timeout from this instance is
            // pending, and each start restarts the full 6000 ms window.
            BluetoothApplicationContext.getInstance().getMainHandler().postDelayed(timeoutRunnable, TIMEOUT);
            stopTimerFlag = false;
        }
    }

    /**
     * 关闭接收超时定时器
     */
    protected void finishDataCounter() {
        // stopTimerFlag starts true, so the first call made from startDataCounter returns here;
        // after a timeout fires, the flag stays false, so a later call still runs removeCallbacks
        // with nothing left to remove.
        if (stopTimerFlag) {
            BluetoothLogger.d(TAG, "定时器已经关闭...");
            return;
        }
        if (BluetoothApplicationContext.getInstance().getMainHandler() != null) {
            BluetoothLogger.d(TAG, "关闭定时器...");
            BluetoothApplicationContext.getInstance().getMainHandler().removeCallbacks(timeoutRunnable);
            stopTimerFlag = true;
        }
    }

    /**
     * 初始化定时器
     */
    private void checkTimeoutRunnableInit() {
        if (timeoutRunnable == null) {
            timeoutRunnable = new Runnable() {
                @Override
                public void run() {
                    // Once isEnd is true, the timeout is ignored even if the post was never
                    // removed.
                    if (isEnd) {
                        return;
                    }
                    if (receiveListener == null) {
                        return;
                    }
                    Log.d(TAG, "接收定时器到期，接收超时");
                    receiveListener.onTimeOut();
                }
            };
        }
    }

    /**
     * Can be replaced or set to null at any time; the runnable reads the field when it fires, not
     * when it is posted.
     */
    public void setReceiveListener(BaseIndexCommandReceiveListener receiveListener) {
        this.receiveListener = receiveListener;
    }
}
