/*
 * Builds the set-user-info command by packing sex, age, height and weight into a content array and
 * setting a two-byte, low-byte-first length for it.
 */
package com.selnorex.bluetooth.protocol.command.user;

import com.selnorex.bluetooth.protocol.command.base.BaseCommand;
import com.selnorex.bluetooth.protocol.command.base.CommandConstant;
import com.selnorex.bluetooth.utils.BaseUtil;

/**
 * 设置用户信息(APP -> FW)
 */
public class UserInfo extends BaseCommand {

    /**
     * @param contentLen 内容长度: 性别 年龄 身高(cm) 体重(2字节, 0.1kg)
     */
    public UserInfo(CommandResultCallback resultCallback, int contentLen, int sex, int age, int height, int weight) {
        super(resultCallback, CommandConstant.COMMANDCODE_USERINFO, CommandConstant.ACTION_SET);
        byte[] content = new byte[contentLen];
        content[0] = (byte) sex;
        content[1] = (byte) age;
        // The cast keeps only the low 8 bits, so a height of 170 fits but 300 (0x12C) would be
        // stored as 44.
        content[2] = (byte) height;
        // Weight fills bytes 3–4 low byte first, so 650 (0x028A) is stored as 8A 02; contentLen
        // must be at least 5.
        System.arraycopy(BaseUtil.intToByteArray(weight, 2), 0, content, 3, 2);
        setContentLen(BaseUtil.intToByteArray(contentLen, 2));
        setContent(content);
    }

    @Override
    public int parse80BytesArray(int contentLen, byte[] content) {
        return 0;
    }
}
