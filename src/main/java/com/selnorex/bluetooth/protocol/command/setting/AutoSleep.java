/*
 * Builds the auto-sleep command for the device: one constructor queries the current setting, the
 * other sets it with five bytes. When a reply arrives, parse80BytesArray reads the same five bytes
 * as unsigned values and stores them in the GlobalVarManager singleton as the enter and quit hour
 * and minute plus the remind cycle.
 */
package com.selnorex.bluetooth.protocol.command.setting;

import com.selnorex.bluetooth.manage.GlobalVarManager;
import com.selnorex.bluetooth.protocol.command.base.BaseCommand;
import com.selnorex.bluetooth.protocol.command.base.CommandConstant;
import com.selnorex.bluetooth.utils.BaseUtil;

/**
 * 自动睡眠
 *
 */

public class AutoSleep extends BaseCommand {
    public AutoSleep(CommandResultCallback commandResultListener) {
        super(commandResultListener, CommandConstant.COMMANDCODE_AUTO_SLEEP, CommandConstant.ACTION_CHECK);
        // A query still carries one zero byte, so its length field reads 1, encoded in two bytes.
        byte[] content = new byte[]{0x00};
        super.setContentLen(BaseUtil.intToByteArray(content.length, 2));
        super.setContent(content);
    }

    /**
     * 设置auto sleep
     * @param enterHour 进入睡眠的小时
     * @param enterMin 进入睡眠的分钟
     * @param quitHour 退出睡眠的小时
     * @param quitMin  退出睡眠的分钟
     * @param sleepCycle 间隔时间周期
     */
    public AutoSleep(CommandResultCallback commandResultListener, byte enterHour, byte enterMin, byte quitHour
            , byte quitMin, byte sleepCycle) {
        super(commandResultListener, CommandConstant.COMMANDCODE_AUTO_SLEEP, CommandConstant.ACTION_SET);

        // The wire order is enter hour, enter minute, quit hour, quit minute, cycle, and
        // parse80BytesArray reads replies in the same order.
        byte[] content = new byte[]{enterHour, enterMin, quitHour, quitMin, sleepCycle};
        super.setContentLen(BaseUtil.intToByteArray(content.length, 2));

        super.setContent(content);
    }

    @Override
    public int parse80BytesArray(int length, byte[] value) {
        int result = 0;
        // Only a five-byte reply is accepted; any other length returns -1 and leaves the stored
        // values as they were. Masking with 0xff turns a byte such as 0xC8 into 200 rather than
        // -56.
        if (length == 5) {
            GlobalVarManager.getInstance().setEnterSleepHour(value[0] & 0xff);
            GlobalVarManager.getInstance().setEnterSleepMin(value[1] & 0xff);
            GlobalVarManager.getInstance().setQuitSleepHour(value[2] & 0xff);
            GlobalVarManager.getInstance().setQuitSleepMin(value[3] & 0xff);
            GlobalVarManager.getInstance().setRemindSleepCycle(value[4] & 0xff);
        } else {
            result = -1;
        }
        return result;
    }
}
