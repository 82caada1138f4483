/*
 * Queries the day's totals that the device shows on its screen and copies them into
 * GlobalVarManager. The reply is a run of four-byte fields read in a fixed order: steps, calories,
 * distance, sleep time, sport time, heart rate, then a mood/fatigue field. Each field is stored as
 * soon as it is decoded, so a shorter reply updates only the leading ones.
 */
package com.selnorex.bluetooth.protocol.command.data;

import com.selnorex.bluetooth.manage.GlobalVarManager;
import com.selnorex.bluetooth.protocol.command.base.BaseCommand;
import com.selnorex.bluetooth.protocol.command.base.CommandConstant;
import com.selnorex.bluetooth.utils.BaseUtil;
import com.selnorex.bluetooth.utils.BluetoothLogger;

/**
 * 设备端显示当天运动和睡眠总值(FW  -> APP)
 */
public class DeviceDisplaySportSleep extends BaseCommand {

    public DeviceDisplaySportSleep(CommandResultCallback resultCallback) {
        super(resultCallback, CommandConstant.COMMANDCODE_DEVICE_DISPLAY_SPORT_SLEEP, CommandConstant.ACTION_CHECK);
        byte[] data = new byte[]{0};
        setContentLen(BaseUtil.intToByteArray(data.length, 2));
        setContent(data);
    }

    @Override
    public int parse80BytesArray(int contentLen, byte[] content) {
        int result = 0;
        // The length must be a positive multiple of 4. For example, 28 bytes give seven fields,
        // while 12 give only steps, calories and distance. Any other length returns -1 and stores
        // nothing.
        if (contentLen>0 && contentLen%4==0){
            int count = contentLen/4;
            for (int i=0;i<count;i++){
                int index = i*4;
                // Each field is read from index to index+3 and narrowed to int.
                int value = (int) BaseUtil.bytesToLong(content, index, index+4-1);
                switch (i){
                    case 0:
                        BluetoothLogger.i(TAG, "步数="+value);
                        GlobalVarManager.getInstance().setDeviceDisplayStep(value);
                        break;
                    case 1:
                        BluetoothLogger.i(TAG, "卡路里="+value);
                        GlobalVarManager.getInstance().setDeviceDisplayCalorie(value);
                        break;
                    case 2:
                        BluetoothLogger.i(TAG, "距离="+value);
                        GlobalVarManager.getInstance().setDeviceDisplayDistance(value);
                        break;
                    case 3:
                        BluetoothLogger.i(TAG, "睡眠时间="+value);
                        GlobalVarManager.getInstance().setDeviceDisplaySleep(value);
                        break;
                    case 4:
                        BluetoothLogger.i(TAG, "运动时间="+value);
                        GlobalVarManager.getInstance().setDeviceDisplaySport(value);
                        break;
                    case 5:
                        BluetoothLogger.i(TAG, "心率值(次/分钟)="+value);
                        GlobalVarManager.getInstance().setDeviceDisplayHeartRate(value);
                        break;
                    case 6:
                        // The seventh field is split in two: bytes index to index+1 become mood,
                        // and index+2 to index+3 become tired. Fields beyond the seventh match no
                        // case and are not used.
                        int mood = (int) BaseUtil.bytesToLong(content, index, index+2-1);
                        int tired = (int) BaseUtil.bytesToLong(content, index+2, index+4-1);
                        GlobalVarManager.getInstance().setDeviceDisplayMood(mood);
                        GlobalVarManager.getInstance().setDeviceDisplayTired(tired);
                        BluetoothLogger.i(TAG, "情绪和疲劳度(高2字节为疲劳度, 低2字节),mood="+mood+",tired="+tired);
                        break;
                }
            }

        }else{
            result =-1;
        }
        return result;
    }
}
