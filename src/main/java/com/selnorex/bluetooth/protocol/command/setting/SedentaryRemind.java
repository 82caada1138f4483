/*
 * Builds the sedentary-reminder command as a one-byte query or an eight-byte set: cycle byte,
 * frequency, start hour and minute, end hour and minute, then a two-byte step threshold. The cycle
 * byte packs the reminder switch and seven weekday flags. praseCycleTime unpacks it into the
 * boolean fields and getPraseCycleTime packs those fields back, and the set constructor passes its
 * argument through both. parse80BytesArray fills the instance fields from an eight-byte reply and
 * decodes its cycle byte the same way, and callers then read the state through the getters.
 */
package com.selnorex.bluetooth.protocol.command.setting;

import android.text.TextUtils;

import com.selnorex.bluetooth.protocol.command.base.BaseCommand;
import com.selnorex.bluetooth.protocol.command.base.CommandConstant;
import com.selnorex.bluetooth.utils.BaseUtil;

/**
 * 久坐提醒命令
 */

public class SedentaryRemind extends BaseCommand {

    private static final String TAG = SedentaryRemind.class.getSimpleName();
    /**
     * Weekday flags and the switch are filled by praseCycleTime and read back by
     * getPraseCycleTime.
     */
    private boolean mon, tues, wed, thurs, fri, sat, sun;
    private boolean remindSwitch;//开关

    /**
     * Raw cycle byte from the last parsed reply; it stays 0 until parse80BytesArray succeeds.
     */
    private byte cycleTime; // 周期
    private int frequencyTime; // 频率
    private int startHour;//开始时间
    private int startMin;

    private int endHour; // 结束时间
    private int endMin;

    private int step; // 步数阈值


    @Override
    public int parse80BytesArray(int length, byte[] value) {
        int result = 0;
        // Only an eight-byte reply is parsed; any other length returns -1 and leaves every field
        // unchanged.
        if (length == 8){
            cycleTime = value[0];
            frequencyTime = value[1] & 0XFF;
            startHour = value[2] & 0XFF;
            startMin = value[3] & 0XFF;
            endHour = value[4] & 0XFF;
            endMin = value[5] & 0XFF;
            // The last two bytes are joined by BaseUtil.byteArrayToInt into the step threshold.
            // This matches the set constructor, which writes it at indices 6 and 7 with
            // intToByteArray(step, 2).
            byte[] b = new byte[]{value[6], value[7]};
            step = BaseUtil.byteArrayToInt(b);

            // Splits the raw cycle byte into the switch and weekday booleans, so isMon and the
            // other getters reflect the reply.
            praseCycleTime(cycleTime);
        } else {
            result = -1;
        }

        return result;
    }


    public SedentaryRemind(CommandResultCallback commandResultListener) {
        super(commandResultListener, CommandConstant.COMMANDCODE_SEDENTARY_REMIND, CommandConstant.ACTION_CHECK);
        byte[] mContent = new byte[]{0x00};
        byte[] mContentLen = BaseUtil.intToByteArray(mContent.length, 2);
        super.setContent(mContent);
        super.setContentLen(mContentLen);
    }

    /**
     * 设置久坐vibration
     *
     * @param cycleTimeByte 周期字节，按 praseCycleTime 解析
     * @param frequencyTime 频率
     * @param startHour     开始时间
     * @param step          步数阈值，超出 0-0xffff 时按 0 发送
     */
    public SedentaryRemind(CommandResultCallback mOnCommandResultListener, byte cycleTimeByte, byte frequencyTime,
                           byte startHour, byte startMin,
                           byte endHour, byte endMin, int step) {
        super(mOnCommandResultListener, CommandConstant.COMMANDCODE_SEDENTARY_REMIND, CommandConstant.ACTION_SET);

        // Loads the switch and weekday fields from the argument so getPraseCycleTime can rebuild
        // the byte from them. If the binary string is too short, the fields keep their current
        // values.
        praseCycleTime(cycleTimeByte);
        byte[] content = new byte[8];
        content[0] = getPraseCycleTime();
        content[1] = frequencyTime;
        content[2] = startHour;
        content[3] = startMin;
        content[4] = endHour;
        content[5] = endMin;
        byte[] tmp;
        // Steps outside 0 to 65535 do not fit the two-byte slot and are sent as 0; for example,
        // 70000 and -1 both become 0.
        if (step < 0 || step > 0xffff) {
            step = 0;
        }
        tmp = BaseUtil.intToByteArray(step, 2);
        System.arraycopy(tmp, 0, content, 6, tmp.length);

        super.setContentLen(BaseUtil.intToByteArray(content.length, 2));
        super.setContent(content);

    }

    /**
     * 解析周期字节 -- 二进制字符串第 0 位为提醒开关，第 1-7 位依次对应 周日到周一
     *
     */
    public void praseCycleTime(byte cycleTimeByte) {
        // Characters are read by position from BaseUtil.bytes2BinaryStr: index 0 is the switch,
        // then Sunday at 1 down to Monday at 7. For example, a string "10000001" sets remindSwitch
        // and mon only.
        byte[] b = new byte[]{cycleTimeByte};
        String bytes2BinaryStr = BaseUtil.bytes2BinaryStr(b);
        if (TextUtils.isEmpty(bytes2BinaryStr) || bytes2BinaryStr.length() < 7) {
            return;
        }
        // Each flag is assigned whether the character is '1' or not, so a zero bit clears a flag
        // set earlier.
        remindSwitch = bytes2BinaryStr.charAt(0) == '1' ? true : false;
        sun = bytes2BinaryStr.charAt(1) == '1' ? true : false;
        sat = bytes2BinaryStr.charAt(2) == '1' ? true : false;
        fri = bytes2BinaryStr.charAt(3) == '1' ? true : false;
        thurs = bytes2BinaryStr.charAt(4) == '1' ? true : false;
        wed = bytes2BinaryStr.charAt(5) == '1' ? true : false;
        tues = bytes2BinaryStr.charAt(6) == '1' ? true : false;
        mon = bytes2BinaryStr.charAt(7) == '1' ? true : false;
    }


    /**
     * 获取 周期字符串 -- 周期字节的二进制字符串逆序
     */
    public String getCycleTimeString() {
        // Reads the cycleTime field, which only parse80BytesArray assigns. After the reversal,
        // position 0 holds the character praseCycleTime reads as Monday, and position 7 holds the
        // switch.
        byte[] b = new byte[]{cycleTime};
        String bytes2BinaryStr = BaseUtil.bytes2BinaryStr(b);
        String cycleTimeStr = new StringBuffer(bytes2BinaryStr).reverse().toString();
        return cycleTimeStr;
    }

    /**
     * 由各开关组合出 cycle time
     * 周一到周日，对应 bit 0 到 bit 6
     * bit 7  提醒开关
     */
    private byte getPraseCycleTime() {
        // Changing the weekday or switch setters after construction does not change the payload
        // already built. Only this private method reads those flags into a byte, and only the set
        // constructor calls it.
        char c1 = mon ? '1' : '0';
        char c2 = tues ? '1' : '0';
        char c3 = wed ? '1' : '0';
        char c4 = thurs ? '1' : '0';
        char c5 = fri ? '1' : '0';
        char c6 = sat ? '1' : '0';
        char c7 = sun ? '1' : '0';
        char c8 = remindSwitch ? '1' : '0';
        // The string is ordered switch, Sunday, Saturday and so on down to Monday, the same order
        // praseCycleTime reads, so parsing then rebuilding returns the same pattern.
        String cycleT = String.valueOf(new char[]{
                c8, c7, c6, c5, c4, c3, c2, c1
        });
        // Parsing in base 2 puts the first character in bit 7. For example, "10000001" gives 129,
        // which casts to byte 0x81, and all ones gives 255, which casts to -1.
        int intValue = Integer.valueOf(cycleT, 2);
        return (byte) (intValue & 0xff);
    }

    public boolean isMon() {
        return mon;
    }

    public void setMon(boolean mon) {
        this.mon = mon;
    }

    public boolean isTues() {
        return tues;
    }

    public void setTues(boolean tues) {
        this.tues = tues;
    }

    public boolean isWed() {
        return wed;
    }

    public void setWed(boolean wed) {
        this.wed = wed;
    }

    public boolean isThurs() {
        return thurs;
    }

    public void setThurs(boolean thurs) {
        this.thurs = thurs;
    }

    public boolean isFri() {
        return fri;
    }

    public void setFri(boolean fri) {
        this.fri = fri;
    }

    public boolean isSat() {
        return sat;
    }

    public void setSat(boolean sat) {
        this.sat = sat;
    }

    public boolean isSun() {
        return sun;
    }

    public void setSun(boolean sun) {
        this.sun = sun;
    }

    public boolean isRemindSwitch() {
        return remindSwitch;
    }

    public void setRemindSwitch(boolean remindSwitch) {
        this.remindSwitch = remindSwitch;
    }

    public byte getCycleTime() {
        return cycleTime;
    }

    public int getFrequencyTime() {
        return frequencyTime;
    }

    public int getStartHour() {
        return startHour;
    }

    public int getStartMin() {
        return startMin;
    }

    public int getEndHour() {
        return endHour;
    }

    public int getEndMin() {
        return endMin;
    }

    public int getStep() {
        return step;
    }
}
