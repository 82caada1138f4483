/*
 * Builds a set-action command that reports a message or call category together with a one-byte
 * count, so its content is always exactly two bytes.
 */
package com.selnorex.bluetooth.protocol.command.push;

import com.selnorex.bluetooth.protocol.command.base.BaseCommand;
import com.selnorex.bluetooth.protocol.command.base.CommandConstant;
import com.selnorex.bluetooth.utils.BaseUtil;

public class MsgCountPush extends BaseCommand {
    public static final byte MIS_CALL_TYPE =0x00;
    public static final byte SMS_MSG_TYPE = 0x01;
    public static final byte SOCIAL_MSG_TYPE = 0x02;
    public static final byte EMAIL_TYPE = 0x03;
    public static final byte SCHEDULE_TYPE = 0x04;
    public static final byte ICOMING_CALL_TYPE = 0x05;
    public static final byte HANGUP_CALL_TYPE = 0x06;

    private byte msgType = HANGUP_CALL_TYPE;

    public MsgCountPush(CommandResultCallback commandResultCallback, byte msgType, byte number) {
        super(commandResultCallback, CommandConstant.COMMANDCODE_MSG_COUNT_PUSH,
                CommandConstant.ACTION_SET);

        // Index 0 holds the category and index 1 the count, so the length passed below is always
        // 2.
        byte[] content = new byte[2];

        this.msgType = msgType;
        content[0] = msgType;
        content[1] = number;
        super.setContentLen(BaseUtil.intToByteArray(content.length, 2));
        super.setContent(content);
    }

    public byte getMsgType() {
        return msgType;
    }

    /**
     * Only the stored field changes; the category byte already placed in the content stays as it
     * was built.
     */
    public void setMsgType(byte msgType) {
        this.msgType = msgType;
    }

    @Override
    public int parse80BytesArray(int type, byte[] buffer) {
        return 0;
    }
}
