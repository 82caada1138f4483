/*
 * Reassembles framed responses that arrive from the device in several chunks into one byte array.
 * A frame starts with CommandConstant.FLAG_START and ends with FLAG_END, and bytes 3 and 4 hold
 * the payload length, low byte first. A complete frame is that length plus 6 bytes. handlePack
 * appends each chunk to a 1024-byte buffer and reports a PackageConstant step; on RECEVIE_END it
 * returns the assembled bytes and resets the buffer. startTimer and finishTimer run a 30-second
 * timeout on the application's main handler, which calls the listener unless the last chunk
 * completed a frame.
 */
package com.selnorex.bluetooth.protocol;

import android.os.Looper;
import android.util.Log;

import com.selnorex.bluetooth.app.BluetoothApplicationContext;
import com.selnorex.bluetooth.protocol.command.base.BaseResp;
import com.selnorex.bluetooth.protocol.command.base.CommandConstant;
import com.selnorex.bluetooth.utils.BaseUtil;
import com.selnorex.bluetooth.utils.BluetoothLogger;

/**
 * Description：包接数据处理类
 */
public class PackRecevieHelper {


    private static final String TAG = PackRecevieHelper.class.getSimpleName();


    /**
     * 接收超时（30s）
     */
    private static final int TIMEOUT = 30 * 1000;


    /**
     * Number of bytes held in recevieBuffer; the next chunk is copied in at this offset.
     */
    private int nowIndex = 0;


    /**
     * True while a frame has been started but not finished, so the next chunk is treated as a
     * continuation rather than a new frame.
     */
    private boolean isBigPackage = false;


    /**
     * The last step reported by handlePack, read by the timeout check.
     */
    private int nowStep;


    private static volatile PackRecevieHelper packRecevieHelper;


    private byte[] recevieBuffer;


    private PackRecevieListener packRecevieListener;


    /**
     * 是否关闭定时器
     */
    private boolean stopTimerFlag = true;


    /**
     * 构造函数
     */
    private PackRecevieHelper() {
        recevieInit();
    }


    public static PackRecevieHelper getInstance() {
        if (packRecevieHelper == null) {
            synchronized (PackRecevieHelper.class) {
                if (packRecevieHelper == null) {
                    packRecevieHelper = new PackRecevieHelper();
                }
            }
        }
        return packRecevieHelper;
    }


    /**
     * 解决数据包拼包过程
     */
    public synchronized BaseResp handlePack(byte[] content) {
        byte step = PackageConstant.RECEVIE_ERROT;
        BaseResp baseResp = new BaseResp();

        // A chunk that would not fit in the space left discards everything collected so far. The
        // step stays as reset, so nowStep reads RECEVIE_ERROT.
        if (content != null && content.length > 0 && recevieBuffer != null
                && content.length > recevieBuffer.length - nowIndex) {
            BluetoothLogger.d(TAG, "--->handlePack(): package too long, discard");
            recevieInit();
            baseResp.setStep(PackageConstant.RECEVIE_ERROT);
            return baseResp;
        }

        if (content != null && content.length > 0) {
            BluetoothLogger.d(TAG, "--->handlePack(): content=" + BaseUtil.bytesToHexString(content));
            // A chunk without the start flag that arrives while no frame is under way matches none
            // of the branches below. It is not stored and reports RECEVIE_ERROT.
            if (content[0] == CommandConstant.FLAG_START) {
                step = PackageConstant.RECEVIE_INIT;
            }

            // Example: a 10-byte chunk whose bytes 3 and 4 are 0x04 and 0x00 declares 4 payload
            // bytes, and 10 - 6 = 4, so it is a whole frame. When the sizes differ, the end flag
            // was part of the data and more chunks are awaited.
            if (content[0] == CommandConstant.FLAG_START && content[content.length - 1] == CommandConstant.FLAG_END && !isBigPackage) {// 首尾标志齐全的包
                int length;
                // Chunks shorter than 5 bytes cannot hold the length field and are treated as
                // declaring 0.
                if (content.length >= 5) {
                    // 解析数据包长度
                    int content_low = (0x000000FF & content[3]);
                    int content_high = (0x000000FF & content[4]) << 8;
                    length = content_low + content_high;
                } else {
                    length = 0;
                }
                if (content.length - 6 != length) {
                    cpContent(content, true);
                    step = PackageConstant.RECEVIE_ING;
                    BluetoothLogger.d(TAG, "--->handlePack(): continue wait");
                } else {
                    BluetoothLogger.d(TAG, "--->handlePack(): one package");
                    cpContent(content, false);
                    step = PackageConstant.RECEVIE_END;
                }
            } else if (content[0] == CommandConstant.FLAG_START && content[content.length - 1] != CommandConstant.FLAG_END && !isBigPackage) {// 第一个数据表明收到第一个大包
                cpContent(content, true);
                step = PackageConstant.RECEVIE_START;
                BluetoothLogger.d(TAG, "--->handlePack(): recevie begin");
            } else if ((content[content.length - 1] != CommandConstant.FLAG_END || nowIndex + content.length - 6 < (0x000000FF & recevieBuffer[3]) + ((0x000000FF & recevieBuffer[4]) << 8)) && isBigPackage) {// 中间包
                cpContent(content, true);
                step = PackageConstant.RECEVIE_ING;
                BluetoothLogger.d(TAG, "--->handlePack(): continue wait");
            } else if (content[content.length - 1] == CommandConstant.FLAG_END && isBigPackage) {// 最后一个大包
                cpContent(content, false);
                step = PackageConstant.RECEVIE_END;
                BluetoothLogger.d(TAG, "--->handlePack(): recevie end");
            }
        } else {
            // Null or empty input reports an error but leaves any partly collected frame in place.
            step = PackageConstant.RECEVIE_ERROT;
            BluetoothLogger.d(TAG, "--->handlePack(): null wait");
        }


        if (step == PackageConstant.RECEVIE_END) {
            // The result is copied out before recevieInit replaces the buffer. nowStep is set
            // afterwards, so it still reads RECEVIE_END for the timeout check.
            byte[] temp = new byte[nowIndex];
            System.arraycopy(recevieBuffer, 0, temp, 0, nowIndex);
            baseResp.setResp(temp);
            recevieInit();
        }
        nowStep = step;
        baseResp.setStep(step);
        return baseResp;
    }


    /**
     * 拷贝byte数据
     */
    private void cpContent(byte[] content, boolean flag) {
        if (recevieBuffer == null) {
            recevieInit();
        }
        // handlePack checks the free space before any call here, so the copy stays within the 1024
        // bytes.
        System.arraycopy(content, 0, recevieBuffer, nowIndex, content.length);
        nowIndex += content.length;
        isBigPackage = flag;
    }


    public interface PackRecevieListener {


        /**
         * 读取超时
         */
        void onTimeOut();


    }


    public void setPackRecevieListener(PackRecevieListener listener) {
        this.packRecevieListener = listener;
    }


    public int getNowStep() {
        return nowStep;
    }


    public void finishTimer() {
        // The flag avoids removing callbacks when no timeout is pending; recevieInit calls this on
        // every reset, including from the constructor.
        if (stopTimerFlag) {
            BluetoothLogger.d(TAG, "定时器已经关闭...");
            return;
        } else if (BluetoothApplicationContext.getInstance().getMainHandler() != null) {
            BluetoothLogger.d(TAG, "关闭定时器...");
            BluetoothApplicationContext.getInstance().getMainHandler().removeCallbacks(timeoutRunnable);
            stopTimerFlag = true;
        }
    }


    public void startTimer() {
        if (BluetoothApplicationContext.getInstance().getMainHandler() != null) {
            // Cancelling first keeps at most one timeout from this helper pending, so a restart
            // pushes the deadline out by a fresh 30 seconds.
            finishTimer();

            if (BluetoothApplicationContext.getInstance().getMainHandler().getLooper() == null) {
                BluetoothLogger.d(TAG, "getLooper==null");
                BluetoothApplicationContext.getInstance().getMainHandler().getLooper();
                Looper.prepare();
            }

            BluetoothLogger.d(TAG, "启动定时器...");
            BluetoothApplicationContext.getInstance().getMainHandler().postDelayed(timeoutRunnable, TIMEOUT);
            stopTimerFlag = false;
        }
    }


    /**
     * 初始化接收数据包
     */
    public void recevieInit() {
        recevieBuffer = null;
        nowIndex = 0;
        nowStep = PackageConstant.RECEVIE_ERROT;
        isBigPackage = false;
        recevieBuffer = new byte[1024];

        // Every reset also cancels any pending timeout.
        finishTimer();
    }


    // 程序退出时销毁其资源
    public void onDestory() {
        // With the listener cleared, a timeout that still fires returns without doing anything.
        packRecevieListener = null;
    }

    /**
     * 数据接收超时回调处理器
     */
    private Runnable timeoutRunnable = new Runnable() {

        @Override
        public void run() {
            if (packRecevieListener == null) {
                // 如果已经关闭回调监听则不需要进入后续判断及代码调用
                return;
            }

            // The timeout counts as a failure unless the last handlePack call finished a frame.
            if (nowStep != PackageConstant.RECEVIE_END) {
                Log.d(TAG, "接收定时器到期，接收超时");
                packRecevieListener.onTimeOut();
            } else {
                Log.d(TAG, "接收定时器到期,接收正常...");
            }
        }
    };



}
