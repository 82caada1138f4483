/*
 * Sends the clear-heart-rate-data command as a set request with a single zero byte and a two-byte
 * length prefix. parse80BytesArray ignores the reply and always returns 0, so any response counts
 * as success.
 */
package com.selnorex.bluetooth.protocol.command.clear;

import com.selnorex.bluetooth.protocol.command.base.BaseCommand;
import com.selnorex.bluetooth.protocol.command.base.CommandConstant;
import com.selnorex.bluetooth.utils.BaseUtil;

/**
 * 清空心率数据(APP -> FW)
 */
public class ClearHeartData extends BaseCommand {

    public ClearHeartData(CommandResultCallback resultCallback) {
        super(resultCallback, CommandConstant.COMMANDCODE_CLEAR_HEART_DATA, CommandConstant.ACTION_SET);
        byte[] startData = new byte[]{0};
        setContentLen(BaseUtil.intToByteArray(startData.length, 2));
        setContent(startData);
    }

    @Override
    public int parse80BytesArray(int contentLen, byte[] content) {
        return 0;
    }
}
