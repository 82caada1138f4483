/*
 * Builds a set-action SMS push whose content is a segment type byte (name, content or date)
 * followed by the caller's bytes, and also keeps the type in a field.
 */
package com.selnorex.bluetooth.protocol.command.push;

import com.selnorex.bluetooth.protocol.command.base.BaseCommand;
import com.selnorex.bluetooth.protocol.command.base.CommandConstant;
import com.selnorex.bluetooth.utils.BaseUtil;

public class SmsPush extends BaseCommand {
    private byte msgType = SMS_DATE_TYPE;
    public static final byte SMS_NAME_TYPE = 0;
    public static final byte SMS_CONTENT_TYPE = 0x01;
    public static final byte SMS_DATE_TYPE = 0x02;

    /**
     * SMS_NAME_TYPE
     * SMS_CONTENT_TYPE
     * SMS_DATE_TYPE
     * data: 从Name开始到时间结束
     * @param commandResultCallback
     * @param msgType
     * @param data
     */
    public SmsPush(CommandResultCallback commandResultCallback, byte msgType, byte[] data) {
        super(commandResultCallback, CommandConstant.COMMANDCODE_SMS_PUSH,
                CommandConstant.ACTION_SET);

        // According to the constructor notes, data runs from the name through to the time; for
        // example, 10 data bytes become an 11-byte content and length.
        byte[] content = new byte[data.length + 1];

        content[0] = msgType;
        this.msgType = msgType;
        System.arraycopy(data, 0, content, 1, data.length);

        super.setContentLen(BaseUtil.intToByteArray(content.length, 2));
        super.setContent(content);
    }

    public byte getMsgType() {
        return msgType;
    }

    /**
     * Changing the field does not rewrite the type byte already stored in the content.
     */
    public void setMsgType(byte msgType) {
        this.msgType = msgType;
    }

    @Override
    public int parse80BytesArray(int type, byte[] buffer) {
        return 0;
    }
}
