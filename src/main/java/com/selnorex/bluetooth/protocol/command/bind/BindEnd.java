/*
 * Builds the bind-end command under COMMANDCODE_BIND_END, either as a check request or as a set
 * request carrying one flag byte, and reads the reply. Both constructors send a one-byte payload
 * with a two-byte length prefix, and parse80BytesArray only logs the returned byte.
 */
package com.selnorex.bluetooth.protocol.command.bind;

import com.selnorex.bluetooth.protocol.command.base.BaseCommand;
import com.selnorex.bluetooth.protocol.command.base.CommandConstant;
import com.selnorex.bluetooth.utils.BaseUtil;
import com.selnorex.bluetooth.utils.BluetoothLogger;

/**
 * 绑定结束设置(FW -> APP)
 */
public class BindEnd extends BaseCommand {

    /**
     * 查询绑定结束
     * @param resultCallback
     */
    public BindEnd(CommandResultCallback resultCallback) {
        super(resultCallback, CommandConstant.COMMANDCODE_BIND_END, CommandConstant.ACTION_CHECK);
        // The check request still carries a single zero byte, so the declared length is 1 and
        // never zero.
        byte[] data = new byte[]{0};
        setContentLen(BaseUtil.intToByteArray(data.length, 2));
        setContent(data);
    }

    /**
     * 设置绑定时间结束
     * @param resultCallback
     */
    public BindEnd(CommandResultCallback resultCallback, byte flag) {
        super(resultCallback, CommandConstant.COMMANDCODE_BIND_END, CommandConstant.ACTION_SET);
        byte[] data = new byte[]{flag};
        setContentLen(BaseUtil.intToByteArray(data.length, 2));
        setContent(data);
    }

    @Override
    public int parse80BytesArray(int contentLen, byte[] content) {
        int result = 0;
        // Only a reply of exactly one byte is accepted and logged as an unsigned value, so 0xFF
        // shows as 255; any other length returns -1.
        if (contentLen==1){
            int value = content[0] & 0xff;
            BluetoothLogger.d(TAG, "bindEnd="+value);
        }else{
            result =-1;
        }
        return result;
    }
}
