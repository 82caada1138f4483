/*
 * Builds the switch-setting command: a one-byte query, or a set with three raw switch bytes. A
 * two-byte reply is decoded as a bitmask into fifteen on/off switches, including anti-loss, auto
 * sync, sleep, call, message and reminder, low power and vibration switches. Those switches are
 * written into GlobalVarManager, and the raw reply array is kept for getStateContent.
 */
package com.selnorex.bluetooth.protocol.command.setting;

import com.selnorex.bluetooth.manage.GlobalVarManager;
import com.selnorex.bluetooth.protocol.command.base.BaseCommand;
import com.selnorex.bluetooth.protocol.command.base.CommandConstant;
import com.selnorex.bluetooth.utils.BaseUtil;

/**
 * Switch set
 * 参数开关
 *
 */

public class SwitchSetting extends BaseCommand {

    /**
     * Set only by a successful parse80BytesArray, and it holds the reply array itself rather than
     * a copy.
     */
    private byte[] stateContent;

    public SwitchSetting(CommandResultCallback commandResultListener) {
        super(commandResultListener, CommandConstant.COMMANDCODE_SWITCH_SETTING, CommandConstant.ACTION_CHECK);

        byte[] content = new byte[]{0x00};
        byte[] contentLen = BaseUtil.intToByteArray(content.length, 2);
        super.setContentLen(contentLen);
        super.setContent(content);
    }

    /**
     * parameter setting
     * @param contentLen 内容长度
     */
    public SwitchSetting(CommandResultCallback mOnCommandResultListener, int contentLen
            , byte t0
            , byte t1
            , byte t2) {
        super(mOnCommandResultListener, CommandConstant.COMMANDCODE_SWITCH_SETTING, CommandConstant.ACTION_SET);
        // The length field is taken as given from contentLen, independent of the three-byte
        // payload built next.
        byte[] mContentLen = BaseUtil.intToByteArray(contentLen, 2);
        byte[] content = new byte[]{t0, t1, t2};
        super.setContentLen(mContentLen);
        super.setContent(content);
    }

    /**
     * 解析参数的设置
     * @param value 内容
     * @return parse result. -1, fail; 0, success
     */
    @Override
    public int parse80BytesArray(int length, byte[] value) {
        int result = 0;
        // The check uses value.length rather than the length argument: only a non-null two-byte
        // array is decoded, and anything else returns -1 with no state changed.
        if (value != null && value.length == 2
                ) {
            stateContent = value;
            // Bits of byte 0 from 0x01 up to 0x80 map, in order, to anti-loss, auto sync, sleep
            // tracking, sleep state, incoming call, missed call, SMS and social-app reminders. For
            // example, 0x05 turns on anti-loss and sleep tracking only.
            boolean antiLoss = (value[0] & 0x01) != 0;// 防丢
            boolean autoSync = (value[0] & 0x02) != 0;//自动同步
            boolean sleepTracking = (value[0] & 0x04) != 0;// 睡眠
            boolean sleepDetecting = (value[0] & 0x08) != 0;// 睡眠状态
            boolean callRemind = (value[0] & 0x10) != 0;// 来电提醒
            boolean missedCall = (value[0] & 0x20) != 0;// 未接电话
            boolean smsRemind = (value[0] & 0x40) != 0;// 短信提醒
            boolean socialApp = (value[0] & 0x80) != 0;// 社交软件提醒


            // Byte 1 uses only its low seven bits, 0x01 to 0x40; bit 0x80 is not read.
            boolean emailRemind = (value[1] & 0x01) != 0;// 邮件提醒
            boolean calendarRemind = (value[1] & 0x02) != 0;// 日历提醒
            boolean inactivityRemind = (value[1] & 0x04) != 0;// 久坐提醒
            boolean lowPowerEnable = (value[1] & 0x08) != 0;// 低功耗模式
            boolean secondRemind = (value[1] & 0x10) != 0;// 二次提醒
            boolean noticeHandUp = (value[1] & 0x20) != 0;// 抬手提醒
            boolean vibrationUp = (value[1] & 0x40) != 0;// 振动

            // Every switch is written on each successful parse, so a cleared bit turns the stored
            // switch off rather than leaving it as it was.
            GlobalVarManager.getInstance().setAntiLostSwitch(antiLoss);
            GlobalVarManager.getInstance().setAutoSyncSwitch(autoSync);
            GlobalVarManager.getInstance().setSleepSwitch(sleepTracking);
            GlobalVarManager.getInstance().setSleepStateSwitch(sleepDetecting);
            GlobalVarManager.getInstance().setIncomePhoneSwitch(callRemind);
            GlobalVarManager.getInstance().setMissPhoneSwitch(missedCall);
            GlobalVarManager.getInstance().setSmsSwitch(smsRemind);
            GlobalVarManager.getInstance().setSocialSwitch(socialApp);

            GlobalVarManager.getInstance().setMailSwitch(emailRemind);
            GlobalVarManager.getInstance().setCalendarSwitch(calendarRemind);
            GlobalVarManager.getInstance().setSedentarySwitch(inactivityRemind);
            GlobalVarManager.getInstance().setLowPowerSwitch(lowPowerEnable);
            GlobalVarManager.getInstance().setSecondRemindSwitch(secondRemind);
            GlobalVarManager.getInstance().setNoticeHandUpSwitch(noticeHandUp);
            GlobalVarManager.getInstance().setVibrationUpSwitch(vibrationUp);
        } else {
            result = -1;
        }
        return result;
    }

    /**
     * Returns null until a reply has been parsed successfully, and after that the same array
     * object passed to parse80BytesArray.
     */
    public byte[] getStateContent() {
        return stateContent;
    }
}
