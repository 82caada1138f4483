/*
 * Builds a set-action calendar push command whose content is one type byte followed by the
 * caller's bytes, and keeps that type in a field for later reading. The constructor does all the
 * building, and the parse override returns 0 without reading the buffer.
 */
package com.selnorex.bluetooth.protocol.command.push;

import com.selnorex.bluetooth.protocol.command.base.BaseCommand;
import com.selnorex.bluetooth.protocol.command.base.CommandConstant;
import com.selnorex.bluetooth.utils.BaseUtil;

public class CalanderPush extends BaseCommand {
    private byte pushType = DATE_TYPE;
    public static final byte CONTENT_TYPE = 0x01;
    public static final byte DATE_TYPE = 0x02;

    /**
     * CONTENT_TYPE
     * DATE_TYPE
     * data : if pushType =CONTENT_TYPE,data is content byte
     *        if pushType =DATE_TYPE,data is date byte
     *
     * @param commandResultCallback
     * @param pushType
     * @param data
     */
    public CalanderPush(CommandResultCallback commandResultCallback, byte pushType, byte[] data) {
        super(commandResultCallback, CommandConstant.COMMANDCODE_CALANDER_PUSH,
                CommandConstant.ACTION_SET);

        //1 byte for push type
        byte[] content = new byte[data.length + 1];

        content[0] = pushType;
        this.pushType = pushType;

        System.arraycopy(data, 0, content, 1, data.length);

        // The length covers the whole content, type byte included, converted with a width of 2.
        super.setContentLen(BaseUtil.intToByteArray(content.length, 2));
        super.setContent(content);
    }

    public byte getPushType() {
        return pushType;
    }

    public void setPushType(byte pushType) {
        this.pushType = pushType;
    }

    @Override
    public int parse80BytesArray(int type, byte[] buffer) {
        return 0;
    }
}
