/*
 * Converts a device's clock-display settings between a text form and six byte codes. An example
 * text is "TIME+DATE", optionally followed by a second line holding "12-H" or "24-H".
 * praseTimeFormat upper-cases its input, sets each code by a substring test and overwrites all six
 * fields. timeFormatToString rebuilds the text from those fields. Parsing tests only the hour
 * tokens for timeFormat, so "TIME+DATE" with neither "12-H" nor "24-H" gives timeFormat 0, and
 * TIME is then left out of the rebuilt text.
 */
package com.selnorex.bluetooth.bean;

import java.io.Serializable;

/**
 * DeviceTimeFormat设备时间显示实体类
 */
public class DeviceTimeFormat implements Serializable {
    //分隔符
    public final static String DeviceTimeFormat_ADD = "+";//下属指令的单项参数分隔符。比如：TIME+DATE.表示时间和日期。
    /**
     * Separates the line of "+"-joined items from the 12/24-hour line in the text that
     * timeFormatToString builds.
     */
    public final static String DeviceTimeFormat_ENTER = "\n";//下属指令的单项参数分隔符

    public final static int DeviceTimeFormat_LENGTH = 6;
    //日期格式
    public final static String DeviceTimeFormat_DATE = "DATE";//日期格式，0:关闭/  5:打开
    //时间格式
    public final static String DeviceTimeFormat_TIME = "TIME";//时间格式，0:关闭
    public final static String DeviceTimeFormat_TIME_12H = "12-H";//12小时制式, 2:打开
    public final static String DeviceTimeFormat_TIME_24H = "24-H";//24小时制式，1:打开
    //电池格式
    public final static String DeviceTimeFormat_BATTERY = "BATTERY";//电池格式，0:电池格式关闭/  1:电池格式打开
    //阴历格式
    public final static String DeviceTimeFormat_LUNAR = "LUNAR";//阴历格式，0:关闭/  1:打开
    //竖屏格式
    public final static String DeviceTimeFormat_VERTICAL = "VERTICAL";//竖屏格式，0：不开启竖屏显示/  1：开启竖屏显示
    //心率格式
    public final static String DeviceTimeFormat_HEART_RATE = "HEART RATE";//心率格式，0：关闭心率/1：横屏显示心率/2：竖屏显示心率

    private byte dateFormat;         //日期格式
    private byte timeFormat;         //时间格式
    private byte batteryFormat;      //显示电池格式
    private byte lunarFormat;         //显示农历
    private byte screenFormat;      //显示竖屏
    private byte screenStyle;       //心率格式

    public byte getDateFormat() {
        return dateFormat;
    }

    public void setDateFormat(byte dateFormat) {
        this.dateFormat = dateFormat;
    }

    public byte getTimeFormat() {
        return timeFormat;
    }

    public void setTimeFormat(byte timeFormat) {
        this.timeFormat = timeFormat;
    }

    public byte getLunarFormat() {
        return lunarFormat;
    }

    public void setLunarFormat(byte lunarFormat) {
        this.lunarFormat = lunarFormat;
    }

    public byte getBatteryFormat() {
        return batteryFormat;
    }

    public void setBatteryFormat(byte batteryFormat) {
        this.batteryFormat = batteryFormat;
    }

    public byte getScreenFormat() {
        return screenFormat;
    }

    public void setScreenFormat(byte screenFormat) {
        this.screenFormat = screenFormat;
    }

    public byte getScreenStyle() {
        return screenStyle;
    }

    public void setScreenStyle(byte screenStyle) {
        this.screenStyle = screenStyle;
    }


    /**
     * 解析字符串格式的时间显示设置，结果保存到本对象
     *
     * @param strs 例如：TIME+DATE
     * @return 本对象
     */
    public DeviceTimeFormat praseTimeFormat(String strs) {
        int dateFormat = 0;
        int timeFormat = 0;
        int batteryFormat = 0;
        int unarFormat = 0;
        int screenFormat = 0;//0-不开启竖屏显示,默认为0
        int screenStyle = 0;//心率格式

        // Upper-casing makes matching case-insensitive; matching uses contains, so a token counts
        // anywhere in the text, and "HEART RATE" must keep its space to match.
        strs = strs.toUpperCase();
        if (strs.contains(DeviceTimeFormat_DATE)) {
            dateFormat = 5;
        }

        // "24-H" is tested first, so a text holding both hour tokens gives 1.
        if (strs.contains(DeviceTimeFormat_TIME_24H)) {
            timeFormat = 1;
        } else if (strs.contains(DeviceTimeFormat_TIME_12H)) {
            timeFormat = 2;
        }

        if (strs.contains(DeviceTimeFormat_BATTERY)) {
            batteryFormat = 1;
        }

        if (strs.contains(DeviceTimeFormat_LUNAR)) {
            unarFormat = 1;
        }
        if (strs.contains(DeviceTimeFormat_VERTICAL)) {
            screenFormat = 1;
        }

        // screenStyle also depends on DATE: "HEART RATE+DATE" gives 2, while "HEART RATE" alone
        // gives 1.
        if (strs.contains(DeviceTimeFormat_HEART_RATE)) {
            if (strs.contains(DeviceTimeFormat_DATE)) {//竖屏显示心率，且需要显示日期
                screenStyle = 2;
            } else {//心率横屏显示
                screenStyle = 1;
            }
        }
        // Every field is written from the locals, so no setting from an earlier parse survives;
        // all values fit in a byte.
        this.dateFormat = (byte) dateFormat;
        this.timeFormat = (byte) timeFormat;
        this.batteryFormat = (byte) batteryFormat;
        this.lunarFormat = (byte) unarFormat;
        this.screenFormat = (byte) screenFormat;
        this.screenStyle = (byte) screenStyle;
        return this;
    }

    /**
     * 对象格式返回
     *
     * @return 对象格式返回String
     */
    public String timeFormatToString() {
        // Trace: with dateFormat 5, timeFormat 2 and the rest 0, the builder holds "TIME+DATE+",
        // which is trimmed to "TIME+DATE" and then extended to "TIME+DATE\n12-H".
        StringBuffer sb = new StringBuffer();
        //显示竖屏
        if (screenFormat == 1) {
            // VERTICAL sits alone on its own first line, ended by a newline rather than "+".
            sb.append(DeviceTimeFormat_VERTICAL);
            sb.append(DeviceTimeFormat_ENTER);
        }
        //显示时间
        if (timeFormat != 0) {
            sb.append(DeviceTimeFormat_TIME);
            sb.append(DeviceTimeFormat_ADD);
        }
        //显示日期
        if (dateFormat != 0) {
            sb.append(DeviceTimeFormat_DATE);
            sb.append(DeviceTimeFormat_ADD);
        }

        //显示电池电量
        if (batteryFormat == 1) {
            sb.append(DeviceTimeFormat_BATTERY);
            sb.append(DeviceTimeFormat_ADD);
        }

        //显示农历
        if (lunarFormat == 1) {
            sb.append(DeviceTimeFormat_LUNAR);
            sb.append(DeviceTimeFormat_ADD);
        }

        //显示心率
        if (screenStyle != 0) {
            // HEART RATE is appended last and gets no trailing separator.
            sb.append(DeviceTimeFormat_HEART_RATE);
        }

        String strs = sb.toString();
        // Only one trailing "+" is removed, which is the most the appends above can leave.
        if (strs.endsWith(DeviceTimeFormat_ADD)) {
            sb.delete(sb.toString().length() - DeviceTimeFormat_ADD.length(), sb.toString().length());
        }

        // The newline is added before checking for an hour token and is removed again below when
        // none follows.
        sb.append(DeviceTimeFormat_ENTER);
        if (timeFormat == 1) {
            sb.append(DeviceTimeFormat_TIME_24H);
        } else if (timeFormat == 2) {
            sb.append(DeviceTimeFormat_TIME_12H);
        }

        // With timeFormat 0, the newline just added is removed; if every field is 0, the result is
        // an empty string.
        if (sb.toString().endsWith(DeviceTimeFormat_ENTER)) {
            sb.delete(sb.toString().length() - DeviceTimeFormat_ENTER.length(), sb.toString().length());
        }

        return sb.toString();
    }
}
