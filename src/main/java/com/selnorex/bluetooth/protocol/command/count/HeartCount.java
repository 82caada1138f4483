/*
 * Asks the device how many heart-rate or mood/fatigue records it holds for a user id. The
 * constructor sends the type byte followed by the id bytes and remembers the type.
 * parse80BytesArray then decodes the count into countTotal, which getCountTotal returns.
 */
package com.selnorex.bluetooth.protocol.command.count;

import com.selnorex.bluetooth.protocol.command.base.BaseCommand;
import com.selnorex.bluetooth.protocol.command.base.CommandConstant;
import com.selnorex.bluetooth.utils.BaseUtil;
import com.selnorex.bluetooth.utils.BluetoothLogger;

/**
 * 心率,心情疲劳度总条数(FW  -> APP)
 */
public class HeartCount extends BaseCommand {
    public static final byte TYPE_HEART_RATE=0x00; //心率
    public static final byte TYPE_MOOD_TIRED=0x01; //心情疲劳度
    /**
     * Kept so that the reply, which carries no type byte here, can be labelled in the log.
     */
    private byte queryType;
    private long countTotal =0; //总条数

    public HeartCount(CommandResultCallback resultCallback, byte type, long uid) {
        super(resultCallback, CommandConstant.COMMANDCODE_TOTAL_HEART_COUNT, CommandConstant.ACTION_CHECK);
        byte[] uidBytes = BaseUtil.longToByte(uid);
        byte[] data = new byte[uidBytes.length+1];
        data[0] = type;
        System.arraycopy(uidBytes, 0, data, 1, uidBytes.length);
        setContentLen(BaseUtil.intToByteArray(data.length, 2));
        setContent(data);
        queryType=type;
    }

    public long getCountTotal() {
        return countTotal;
    }

    public byte getQueryType() {
        return queryType;
    }

    @Override
    public int parse80BytesArray(int contentLen, byte[] content) {
        int result = 0;
        // The whole reply from index 0 is read as the count. A negative decoded value is logged
        // but leaves countTotal at its previous value, which starts at 0. An empty reply returns
        // -1.
        if (contentLen>=1){
            long value = BaseUtil.bytesToLong(content, 0, content.length-1);
            if (value >=0){
                countTotal = value;
            }
            String typeString = queryType==TYPE_MOOD_TIRED? "心情疲劳度" : "心率";
            BluetoothLogger.d(TAG, typeString+"条数="+value);
        }else{
            result =-1;
        }
        return result;
    }
}
