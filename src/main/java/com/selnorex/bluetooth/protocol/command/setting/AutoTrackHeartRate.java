/*
 * Builds the automatic heart-rate monitoring command, either as a one-byte query or as a set
 * carrying a one-byte interval in minutes. The interval in a device reply is stored in
 * GlobalVarManager.
 */
package com.selnorex.bluetooth.protocol.command.setting;

import com.selnorex.bluetooth.manage.GlobalVarManager;
import com.selnorex.bluetooth.protocol.command.base.BaseCommand;
import com.selnorex.bluetooth.protocol.command.base.CommandConstant;
import com.selnorex.bluetooth.utils.BaseUtil;

/**
 * 自动心率监测
 */

public class AutoTrackHeartRate extends BaseCommand {

    /**
     * Named interval values, in minutes, that callers can pass to the set constructor.
     */
    public final static int CLOSE_AUTO_TRACK = 0;
    public final static int FIFTEEN_MINUTE = 15;
    public final static int THIRTY_MINUTE = 30;
    public final static int FORTH_FIVE_MINUTE = 45;
    public final static int FIVE_MINUTE = 5;

    public AutoTrackHeartRate(CommandResultCallback commandResultListener) {
        super(commandResultListener, CommandConstant.COMMANDCODE_AUTO_HEART_RATE, CommandConstant.ACTION_CHECK);

        byte[] contentLen = BaseUtil.intToByteArray(1, 2);
        byte[] content = new byte[]{0x00};
        super.setContentLen(contentLen);
        super.setContent(content);
    }


    /**
     * @param minute 时间间隔
     */
    public AutoTrackHeartRate(CommandResultCallback commandResultListener, int minute) {
        super(commandResultListener, CommandConstant.COMMANDCODE_AUTO_HEART_RATE, CommandConstant.ACTION_SET);

        byte[] contentLen = BaseUtil.intToByteArray(1, 2);
        // The interval is packed into a single byte, so only values 0 to 255 can be carried, and
        // the length field stays fixed at 1.
        byte[] content = BaseUtil.intToByteArray(minute, 1);
        super.setContentLen(contentLen);
        super.setContent(content);
    }

    @Override
    public int parse80BytesArray(int length, byte[] value) {
        // A reply must be exactly one byte; otherwise -1 is returned and nothing is stored. The
        // byte is read unsigned, so 0xF0 stores 240.
        if (length != 1) {
            return -1;
        }

        int minute = value[0] & 0xff;
        GlobalVarManager.getInstance().setAutoHeartRateTime(minute);
        return 0;
    }
}
