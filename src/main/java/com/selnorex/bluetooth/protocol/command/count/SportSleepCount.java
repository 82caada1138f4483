/*
 * Asks the device how many sport or sleep records it holds for a user id, sending the type byte
 * followed by the id bytes. parse80BytesArray reads the type echoed in the reply and stores the
 * count in countTotal. It then copies the count into GlobalVarManager's sport or sleep count,
 * depending on that echoed type.
 */
package com.selnorex.bluetooth.protocol.command.count;

import com.selnorex.bluetooth.manage.GlobalVarManager;
import com.selnorex.bluetooth.protocol.command.base.BaseCommand;
import com.selnorex.bluetooth.protocol.command.base.CommandConstant;
import com.selnorex.bluetooth.utils.BaseUtil;
import com.selnorex.bluetooth.utils.BluetoothLogger;

/**
 * 运动和睡眠总条数(FW -> APP)
 */
public class SportSleepCount extends BaseCommand {
    public static final byte SPORT_TYPE=0; //运动数据;
    public static final byte SLEEP_TYPE=1; //睡眠数据;
    private byte queryType;
    private long countTotal =0; //总条数

    public SportSleepCount(CommandResultCallback resultCallback, byte type, long uid) {
        super(resultCallback, CommandConstant.COMMANDCODE_TOTAL_SPORT_SLEEP_COUNT, CommandConstant.ACTION_CHECK);
        byte[] uidBytes = BaseUtil.longToByte(uid);
        byte[] data = new byte[uidBytes.length+1];
        data[0] = type;
        System.arraycopy(uidBytes, 0, data, 1, uidBytes.length);
        setContentLen(BaseUtil.intToByteArray(data.length, 2));
        setContent(data);
        queryType = type;
    }

    public byte getQueryType() {
        return queryType;
    }

    public long getCountTotal() {
        return countTotal;
    }

    @Override
    public int parse80BytesArray(int contentLen, byte[] content) {
        int result = 0;
        if (contentLen>=1){
            // Unlike HeartCount, this reply starts with a type byte, so the count is decoded from
            // index 1 to the end. The echoed type, not queryType, decides which shared counter is
            // updated.
            byte type = content[0];
            long value = BaseUtil.bytesToLong(content, 1, content.length-1);
            // A negative value is skipped, so the shared counter receives the previous countTotal.
            // An echoed type other than 0 or 1 updates nothing but still returns 0.
            if (value >=0){
                countTotal = value;
            }
            if (type==SPORT_TYPE){
                BluetoothLogger.d(TAG, "运动数据条数="+value);
                GlobalVarManager.getInstance().setSportCount(countTotal);
            }else if (type==SLEEP_TYPE){
                BluetoothLogger.d(TAG, "睡眠数据条数="+value);
                GlobalVarManager.getInstance().setSleepCount(countTotal);
            }
        }else{
            result =-1;
        }

        return result;
    }
}
