/*
 * Builds the heart-rate alarm command as a one-byte query, or as a set of upper limit, lower limit
 * and on/off flag. Unlike AutoSleep or GoalsSetting, the parsed reply is kept in this instance's
 * fields rather than in GlobalVarManager. Callers read the result through the getters on the same
 * object after parse80BytesArray has run.
 */
package com.selnorex.bluetooth.protocol.command.setting;

import com.selnorex.bluetooth.protocol.command.base.BaseCommand;
import com.selnorex.bluetooth.protocol.command.base.CommandConstant;
import com.selnorex.bluetooth.utils.BaseUtil;

/**
 * 心脏报警
 */

public class HeartRateAlarm extends BaseCommand {
    /**
     * Default limits held in alarmUp and alarmDown until a three-byte reply replaces them.
     */
    public static final int MAX = 180;
    public static final int MIN = 50;

    private boolean alarmSwitch = false;// true: 打开， false：关闭
    private int alarmUp = MAX;
    private int alarmDown = MIN;


    public HeartRateAlarm(CommandResultCallback commandResultListener) {
        super(commandResultListener, CommandConstant.COMMANDCODE_HEART_RATE_ALARM, CommandConstant.ACTION_CHECK);

        byte[] contentLen = BaseUtil.intToByteArray(1, 2);
        byte[] content = new byte[]{0x00};
        super.setContentLen(contentLen);
        super.setContent(content);
    }

    /**
     * @param switchState 开关状态
     * @param up          上限
     * @param down        下限
     */
    public HeartRateAlarm(CommandResultCallback commandResultListener, boolean switchState, byte up, byte down) {
        super(commandResultListener, CommandConstant.COMMANDCODE_HEART_RATE_ALARM, CommandConstant.ACTION_SET);

        // Set payload is upper limit, lower limit, then 1 for on or 0 for off.
        byte[] content = new byte[3];
        content[0] = up;
        content[1] = down;
        if (switchState) {
            content[2] = 1;
        } else {
            content[2] = 0;
        }


        super.setContentLen(BaseUtil.intToByteArray(content.length, 2));
        super.setContent(content);
    }

    @Override
    public int parse80BytesArray(int length, byte[] value) {
        int result = 0;
        // Only a three-byte reply is parsed; other lengths return -1 and keep the previous values.
        // Limits are read unsigned, so 0xB4 gives 180, and any switch byte other than 1 counts as
        // off.
        if (length != 3) {
            result = -1;
        } else {
            alarmUp = value[0] & 0XFF;
            alarmDown = value[1] & 0XFF;
            if (value[2] == 1) {
                alarmSwitch = true;
            } else {
                alarmSwitch = false;
            }
        }
        return result;
    }

    public boolean isAlarmSwitch() {
        return alarmSwitch;
    }

    public int getAlarmUp() {
        return alarmUp;
    }

    public int getAlarmDown() {
        return alarmDown;
    }
}
