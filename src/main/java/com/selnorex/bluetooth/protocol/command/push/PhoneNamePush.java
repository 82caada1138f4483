/*
 * Builds a set-action call-event push whose content is the event type byte followed by
 * caller-supplied display bytes, keeping the type in a field for the getter. According to the
 * constructor's notes, incoming and hang-up events carry null-terminated text, while a missed call
 * sends an empty array.
 */
package com.selnorex.bluetooth.protocol.command.push;

import com.selnorex.bluetooth.protocol.command.base.BaseCommand;
import com.selnorex.bluetooth.protocol.command.base.CommandConstant;
import com.selnorex.bluetooth.utils.BaseUtil;

public class PhoneNamePush extends BaseCommand {
    private byte msgType = HangUp_Call_type;

    public static final byte Incoming_Call_type =0; //来电
    public static final byte HangUp_Call_type = 1;  //挂断
    public static final byte Mis_Call_type = 2;     //未通话


    /**
     * msgType:
     *      Incoming_Call_type =0; //来电
     *      HangUp_Call_type = 1;  //挂断
     *      Mis_Call_type = 2;     //未通话
     * data: 根据 msgType，data 传的值如下
     *      1.如果电话类型为Incoming_Call_type，需要将一级固件显示的内容放到data里推送，并且以null结束
     *      2.如果电话类型为HangUp_Call_type，需要将一级固件显示的内容放到data里推送，并且以null结束
     *      3.如果电话类型为Mis_Call_type，data无需内容，传空数组即可
     *
     * @param commandResultCallback
     * @param msgType
     * @param data
     */
    public PhoneNamePush(CommandResultCallback commandResultCallback, byte msgType, byte[] data) {
        super(commandResultCallback, CommandConstant.COMMANDCODE_PHONE_NAME_PUSH,
                CommandConstant.ACTION_SET);

        // No terminator is added here, so the caller's data must already end with it; the empty
        // array for a missed call yields a content of just the type byte, with length 1.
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

    public void setMsgType(byte msgType) {
        this.msgType = msgType;
    }

    @Override
    public int parse80BytesArray(int type, byte[] buffer) {
        return 0;
    }
}
