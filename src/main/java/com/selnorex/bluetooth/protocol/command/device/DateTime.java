/*
 * Builds the set-date-time command: the constructor packs the date and time fields into a content
 * array and sets a two-byte length for it.
 */
package com.selnorex.bluetooth.protocol.command.device;

import com.selnorex.bluetooth.protocol.command.base.BaseCommand;
import com.selnorex.bluetooth.protocol.command.base.CommandConstant;
import com.selnorex.bluetooth.utils.BaseUtil;

/**
 * 设置设备日期时间(APP -> FW)
 */
public class DateTime extends BaseCommand {

    /**
     * @param contentLen 内容长度: 年(2字节) 月 日 时 分 秒
     */
    public DateTime(CommandResultCallback resultCallback, int contentLen, int year, int month, int day,
                    int hour, int minute, int second) {
        super(resultCallback, CommandConstant.COMMANDCODE_DATETIME, CommandConstant.ACTION_SET);
        byte[] content = new byte[contentLen];
        // Year fills bytes 0–1 low byte first, so 0x07E8 is stored as E8 07; the other fields take
        // one byte each up to index 6, so contentLen must be at least 7.
        System.arraycopy(BaseUtil.intToByteArray(year, 2), 0, content, 0, 2);
        content[2] = (byte) month;
        content[3] = (byte) day;
        content[4] = (byte) hour;
        content[5] = (byte) minute;
        content[6] = (byte) second;
        // The length field is also two bytes, low byte first, so a contentLen of 7 becomes 07 00.
        setContentLen(BaseUtil.intToByteArray(contentLen, 2));
        setContent(content);
    }

    @Override
    public int parse80BytesArray(int contentLen, byte[] content) {
        // Reply content is not read; the method always returns 0.
        return 0;
    }
}
