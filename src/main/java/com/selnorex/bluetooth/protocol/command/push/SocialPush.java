/*
 * Builds a set-action social message push whose content is a type byte (name, content, date or
 * platform) followed by the caller's bytes. The type is mirrored in a field that starts at the
 * name type until the constructor overwrites it.
 */
package com.selnorex.bluetooth.protocol.command.push;

import com.selnorex.bluetooth.protocol.command.base.BaseCommand;
import com.selnorex.bluetooth.protocol.command.base.CommandConstant;
import com.selnorex.bluetooth.utils.BaseUtil;

public class SocialPush extends BaseCommand {

    public static final byte NAME_TYPE = 0x00;
    public static final byte CONTENT_TYPE = 0x01;
    public static final byte DATE_TYPE = 0x02;
    public static final byte PLATFORM_TYPE = 0x03;

    private byte pushType = 0;

    public SocialPush(CommandResultCallback commandResultCallback, byte pushType, byte[] data) {
        super(commandResultCallback, CommandConstant.COMMANDCODE_SOCIAL_PUSH,
                CommandConstant.ACTION_SET);

        byte[] content = new byte[data.length + 1];

        content[0] = pushType;
        this.pushType = pushType;

        System.arraycopy(data, 0, content, 1, data.length);

        // The length counts the type byte too, so an empty data array still sends one byte.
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
