/*
 * Sends byte commands to a connected BLE device over one GATT connection held by a lazily created
 * singleton, and turns on notifications for characteristics the device reports through. init must
 * hand over the BluetoothGatt before any write; until then every write only logs and returns false
 * or nothing. Payloads longer than 20 bytes are cut into consecutive slices written one after
 * another to characteristic 1 of the main service, with the configured delay after each. isSendEnd
 * lets callers see whether the last slice has been reached. destory disconnects and closes the
 * connection and drops the singleton, so the next getInstance builds a fresh one.
 */
package com.selnorex.bluetooth.protocol;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.util.Log;

import com.selnorex.bluetooth.config.BluetoothConnectConfig;
import com.selnorex.bluetooth.constants.BluetoothUuidConstant;
import com.selnorex.bluetooth.protocol.command.base.BaseCommand;
import com.selnorex.bluetooth.utils.BaseUtil;
import com.selnorex.bluetooth.utils.BluetoothLogger;
import com.selnorex.bluetooth.utils.CommonUtil;

public class CommandSendHelper {


    private static final String TAG = CommandSendHelper.class.getSimpleName();
    // 单次数据发送最大长度
    private static final int PACKET_CONTENT_MAX_SIZE = 20;
    // 一次操作传输的最大包数
    private static final int PACKET_MAX_NUM = Integer.MAX_VALUE;
    /**
     * Double-checked locking needs volatile so that other threads never see a partly built
     * instance.
     */
    private static volatile CommandSendHelper commandSendHelper;
    private BluetoothGatt mBluetoothGatt = null;
    /**
     * False while a multi-slice send is under way. It is set true by init, by single-write sends,
     * and again just before the final slice is written.
     */
    private volatile boolean isSendEnd = true;
    private int packDelayTime = 100;


    public CommandSendHelper() {
        // Read once per instance, so a changed config value takes effect only after destory and a
        // new getInstance.
        packDelayTime = BluetoothConnectConfig.getPackageSendDelayTime();
    }


    public static CommandSendHelper getInstance() {
        if (commandSendHelper == null) {
            synchronized (CommandSendHelper.class) {
                if (commandSendHelper == null) {
                    commandSendHelper = new CommandSendHelper();
                }
            }
        }
        return commandSendHelper;
    }


    public void init(BluetoothGatt gatt) {
        mBluetoothGatt = gatt;
        // Resetting here keeps a send interrupted on an earlier connection from leaving the flag
        // false.
        isSendEnd = true;
    }


    /**
     * Exceptions from disconnect or close are swallowed. Clearing the static field means callers
     * still holding this instance keep a helper whose gatt is null.
     */
    public void destory() {
        try {
            if (mBluetoothGatt != null) {
                mBluetoothGatt.disconnect();
                mBluetoothGatt.close();
                mBluetoothGatt = null;
            }
            commandSendHelper = null;
        } catch (Exception e) {
        }
    }


    /**
     * 发送指令
     */
    public void sendCommand(BaseCommand baseCommand) {
        // buildCommand may return null, in which case nothing is sent.
        byte[] sendData = baseCommand.buildCommand();


        if (sendData == null) { // 数据为空，直接中断执行
            BluetoothLogger.d(TAG, "--->content=null");
            return;
        }
        // A payload of up to 20 bytes goes out in a single write with no slicing.
        if (sendData.length <= PACKET_CONTENT_MAX_SIZE) {
            isSendEnd = true;
            System.out.println("--->sendCommand(): content.length <= MAX_CONTENT_SIZE");
            writeDataToCharateristic1(sendData);


        } else {
            isSendEnd = false;


            int fullDataLength = sendData.length;
            // 当前发送包序号从0开始，总包数从1开始
            int pakMinCnt = fullDataLength / PACKET_CONTENT_MAX_SIZE;// 完整包数
            // Example: 45 bytes gives 2 full slices and 5 leftover, so pakMinCnt becomes 3 and the
            // slices start at offsets 0, 20 and 40 with lengths 20, 20 and 5. 40 bytes gives
            // exactly 2 slices of 20 and no remainder.
            int pakExCnt = fullDataLength % PACKET_CONTENT_MAX_SIZE;// 剩余字节数
            if (pakExCnt != 0) {
                pakMinCnt = pakMinCnt + 1;
            }
            BluetoothLogger.d(TAG, "--->pakNum=" + pakMinCnt);


            if (pakMinCnt <= PACKET_MAX_NUM) {
                byte[] tmpBuff = null;
                for (int currentPakCnt = 0; currentPakCnt <= pakMinCnt - 1; currentPakCnt++) {


                    // Every slice but the last is full. The last holds the remainder, or a full 20
                    // bytes when the length divides evenly.
                    if (currentPakCnt < pakMinCnt - 1) {
                        tmpBuff = new byte[PACKET_CONTENT_MAX_SIZE];
                    } else if (currentPakCnt == pakMinCnt - 1) {
                        if (pakExCnt != 0) {
                            tmpBuff = new byte[pakExCnt];
                        } else {
                            tmpBuff = new byte[PACKET_CONTENT_MAX_SIZE];
                        }
                        // Set before the final write is issued, so isSendEnd already reads true
                        // while that write and the delay after it are still pending.
                        isSendEnd = true;// 表示发送完毕


                    }
                    // The offset is the slice index times 20 and the copy length comes from the
                    // buffer just sized, so every copy ends at or before the end of sendData.
                    System.arraycopy(sendData, (currentPakCnt * PACKET_CONTENT_MAX_SIZE), tmpBuff, 0, tmpBuff.length);
                    // The boolean result is ignored, so the loop always runs through every slice.
                    writeDataToCharateristic1(tmpBuff);


                    // Called after every slice, the last one included, with the configured
                    // per-packet delay.
                    CommonUtil.threadDelayTime(packDelayTime);
                }
            } else {
                BluetoothLogger.d(TAG, "--->pakNum>PACKET_MAX_NUM");
                return;
            }
        }
    }

    /**
     * Uses the same slicing and isSendEnd handling as sendCommand, applied to raw bytes instead of
     * a built command.
     */
    public void sendByeContent(byte[] sendData) {
        if (sendData == null) { // 数据为空，直接中断执行
            BluetoothLogger.d(TAG, "--->content=null");
            return;
        }
        if (sendData.length <= PACKET_CONTENT_MAX_SIZE) {
            isSendEnd = true;
            System.out.println("--->sendCommand(): content.length <= MAX_CONTENT_SIZE");
            writeDataToCharateristic1(sendData);


        } else {
            isSendEnd = false;


            int fullDataLength = sendData.length;
            // 当前发送包序号从0开始，总包数从1开始
            int pakMinCnt = fullDataLength / PACKET_CONTENT_MAX_SIZE;// 完整包数
            int pakExCnt = fullDataLength % PACKET_CONTENT_MAX_SIZE;// 剩余字节数
            if (pakExCnt != 0) {
                pakMinCnt = pakMinCnt + 1;
            }
            System.out.println("--->pakNum=" + pakMinCnt);


            if (pakMinCnt <= PACKET_MAX_NUM) {
                byte[] tmpBuff = null;
                for (int currentPakCnt = 0; currentPakCnt <= pakMinCnt - 1; currentPakCnt++) {


                    if (currentPakCnt < pakMinCnt - 1) {
                        tmpBuff = new byte[PACKET_CONTENT_MAX_SIZE];
                    } else if (currentPakCnt == pakMinCnt - 1) {
                        if (pakExCnt != 0) {
                            tmpBuff = new byte[pakExCnt];
                        } else {
                            tmpBuff = new byte[PACKET_CONTENT_MAX_SIZE];
                        }
                        isSendEnd = true;// 表示发送完毕


                    }
                    System.arraycopy(sendData, (currentPakCnt * PACKET_CONTENT_MAX_SIZE), tmpBuff, 0, tmpBuff.length);
                    writeDataToCharateristic1(tmpBuff);


                    CommonUtil.threadDelayTime(packDelayTime);
                }
            } else {
                BluetoothLogger.d(TAG, "--->pakNum>PACKET_MAX_NUM");
                return;
            }
        }
    }


    /**
     * 通过特征写数据
     */
    public boolean writeDataToCharateristic1(byte[] sendData) {
        if (sendData == null) {
            return false;
        }


        if (mBluetoothGatt != null) {
            try {
                BluetoothLogger.d(TAG, "send: " + BaseUtil.bytesToHexString(sendData));
                BluetoothLogger.d(TAG, ">>>> write data to characteristic1...");
                // If getService or getCharacteristic returns null, the chain throws inside the try
                // and the method ends with false.
                BluetoothGattCharacteristic characteristic = mBluetoothGatt
                        .getService(BluetoothUuidConstant.UUID_SERVICE).getCharacteristic(BluetoothUuidConstant.UUID_CHARACTERISTIC_1);
                characteristic.setValue(sendData);
                // Returns whether Android accepted the write for sending, not whether the device
                // received it; that outcome comes later through the GATT callback.
                return mBluetoothGatt.writeCharacteristic(characteristic);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        } else {
            BluetoothLogger.d(TAG, ">>>> write data to characteristic1 fail,mBluetoothGatt == null");
        }
        return false;
    }


    /**
     * 向Characteristic2写入确认字节
     */
    public void writeConfirmByWriting0x03ToCharacteristic2() {
        BluetoothLogger.d(TAG, ">>>> write data to characteristic2 confirm...");
        if (mBluetoothGatt != null) {
            try {
                BluetoothGattCharacteristic characteristic = mBluetoothGatt
                        .getService(BluetoothUuidConstant.UUID_SERVICE).getCharacteristic(BluetoothUuidConstant.UUID_CHARACTERISTIC_2);
                // Writes one fixed byte to characteristic 2. Whether Android accepted the write is
                // not reported to the caller.
                characteristic.setValue(new byte[]{0x0e});
                mBluetoothGatt.writeCharacteristic(characteristic);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            BluetoothLogger.d(TAG, ">>>> write data to characteristic2 fail,mBluetoothGatt == null");
        }
    }


    /**
     * 设置通知Characteristic 2
     *
     * @return
     */
    public boolean writeEnableNotificationForCharacteristic2() {
        BluetoothLogger.d(TAG, ">>>> write data to enableNotificationForCharacteristic2 confirm...");
        if (mBluetoothGatt != null) {
            try {
                // 设置特征characteristic2通知
                BluetoothGattCharacteristic characteristic = mBluetoothGatt
                        .getService(BluetoothUuidConstant.UUID_SERVICE).getCharacteristic(BluetoothUuidConstant.UUID_CHARACTERISTIC_2);
                // setCharacteristicNotification only enables delivery on the phone side. The
                // descriptor write below is what tells the device to start sending notifications.
                mBluetoothGatt.setCharacteristicNotification(characteristic, true);
                BluetoothGattDescriptor descriptor = characteristic
                        .getDescriptor(BluetoothUuidConstant.UUID_CHARACTERISTIC_2_CONFIG_DESCRIPTOR);
                descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                // Only the descriptor write's result is returned; the result of enabling
                // notification locally is not checked.
                boolean flag = mBluetoothGatt.writeDescriptor(descriptor);
                BluetoothLogger.d(TAG, "enableNotificationForCharacteristic2 flag=" + flag);
                return flag;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        } else {
            BluetoothLogger.d(TAG, ">>>> write data to enableNotificationForCharacteristic2 fail,mBluetoothGatt == null");
        }
        return false;
    }


    /**
     * 设置通知HeartRate
     *
     * @return
     */
    public boolean writeEnableNotificationForHeartRateAndBloodOxygenCharacteristic() {
        boolean flag = false;
        BluetoothLogger.d(TAG, "==>> enableNotificationForHeartRateAndBloodOxygenCharacteristic()");
        if (mBluetoothGatt != null) {
            try {
                // 设置心率特征通知
                BluetoothGattCharacteristic characteristic = mBluetoothGatt
                        .getService(BluetoothUuidConstant.UUID_HEART_RATE_SERVICE).getCharacteristic(BluetoothUuidConstant.UUID_HEART_RATE_MEASUREMENT);
                // flag is overwritten at each step, so the returned value comes from the last step
                // that finished. If a step throws, the value set by the step before it remains.
                flag = mBluetoothGatt.setCharacteristicNotification(characteristic, true);
                BluetoothGattDescriptor descriptor = characteristic
                        .getDescriptor(BluetoothUuidConstant.UUID_CHARACTERISTIC_2_CONFIG_DESCRIPTOR);
                flag = descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                flag = mBluetoothGatt.writeDescriptor(descriptor);
            } catch (Exception e) {
                Log.e(TAG, "==>>enableNotificationForHeartRateAndBloodOxygenCharacteristic failed");
            }
        } else {
            Log.e(TAG, ">>>> write data to enableNotificationForHeartRateAndBloodOxygenCharacteristic fail,mBluetoothGatt == null");
        }


        Log.d(TAG, "==>>enableNotificationForHeartRateAndBloodOxygenCharacteristic flag=" + flag);
        return flag;
    }


    /**
     * 使能HID Characteristic[尝试开启控制句柄]
     *
     * @return
     */
    public boolean writeEnableHIDCharacteristic() {
        boolean flag = false;
        BluetoothLogger.d(TAG, "==>> enableHIDCharacteristic()");


        if (mBluetoothGatt != null) {
            try {
                // A missing service or characteristic returns false before any GATT call is made.
                BluetoothGattService HIDService = mBluetoothGatt.getService(BluetoothUuidConstant.UUID_HID_SERVICE);
                if (HIDService == null) {
                    BluetoothLogger.d(TAG, "==>> HIDService==null");
                    return false;
                }

                BluetoothGattCharacteristic characteristic = HIDService.getCharacteristic(BluetoothUuidConstant.UUID_HID_SERVICE_CHARACTERISTIC);
                if (characteristic == null) {
                    BluetoothLogger.d(TAG, "==>> HIDService characteristic==null");
                    return false;
                }
                flag = mBluetoothGatt.setCharacteristicNotification(characteristic, true);
                BluetoothGattDescriptor descriptor = characteristic.getDescriptor(BluetoothUuidConstant.UUID_CHARACTERISTIC_2_CONFIG_DESCRIPTOR);
                flag = descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                // As in the heart-rate method, the last step that completed decides flag.
                flag = mBluetoothGatt.writeDescriptor(descriptor);
            } catch (Exception e) {
                Log.e(TAG, "==>>enableHIDCharacteristic failed");
            }
        } else {
            Log.e(TAG, ">>>>enableHIDCharacteristic fail,mBluetoothGatt == null");
        }


        Log.d(TAG, "==>>enableHIDCharacteristic flag=" + flag);
        return flag;
    }


    /**
     * Reflects only whether the final slice has been started; it says nothing about delivery.
     */
    public boolean isSendEnd() {
        return isSendEnd;
    }
}
