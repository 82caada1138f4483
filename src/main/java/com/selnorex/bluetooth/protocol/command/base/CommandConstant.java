/*
 * Holds the shared numeric values of the device command protocol. These are result codes for
 * command handling, the start and end flag bytes, the command code bytes, and the action bytes for
 * queries, settings and their responses. Every value is a public static field read directly by
 * command classes, such as the ACTION_CHECK and COMMANDCODE_GET_INDEX_DATA_TYPE values used by
 * BaseIndexCommand.
 */
package com.selnorex.bluetooth.protocol.command.base;

/**
 * Result codes use 0 for success and 1 to 5 for failure, protocol error, continue receiving,
 * resend and lost data. The negative values -1 to -3 cover general error, timeout and no action,
 * so no two codes collide.
 */
public class CommandConstant {
    /**
     * 命令执行结果===========start
     */
    // 命令成功执行
    public static final int RESULTCODE_SUCCESS = 0;
    // 命令失败
    public static final int RESULTCODE_FAILD = 1;
    // 不做任何处理的返回
    public static final int RESULTCODE_DO_NOTHING = -3;
    // 协议解析错误
    public static final int RESULTCODE_PROTOCOL_ERROR = 2;
    // 手表端继续接收数据
    public static final int RESULTCODE_CONTINUE_RECEIVING = 3;
    // 手表端继续重新发送命令
    public static final int RESULTCODE_RE_SEND = 4;
    // 数据丢包
    public static final int RESULTCODE_DATA_MISS = 5;
    // 通用错误
    public static final int RESULTCODE_ERROR = -1;
    // 超时错误
    public static final int RESULTCODE_TIMEOUT_ERROR = -2;
    /**
     * 命令执行结果===========end
     */

    // 命令协议标志
    public static byte FLAG_START = 0x1E;
    /**
     * The start and end markers differ by one, 0x1E and 0x1F.
     */
    public static byte FLAG_END = 0x1F;

    // 命令协议
    public static byte COMMANDCODE_TIME_SURFACE_SETTING = (byte) 0x05;
    /**
     * Command codes are not listed in numeric order, so check the whole list for an unused value
     * before adding one.
     */
    public static byte COMMANDCODE_PRIMARY_SURFACE_DISPLAY_SETTING = (byte) 0x06;
    public static byte COMMANDCODE_SCREEN_BRIGHTNESS_SETTING = (byte) 0x07;
    public static byte COMMANDCODE_BATTERY_POWER = (byte) 0x08;
    public static byte COMMANDCODE_VOLUME = (byte) 0x09;
    public static byte COMMANDCODE_SHOCK = (byte) 0x0A;
    public static byte COMMANDCODE_LANGUAGE = (byte) 0x0B;
    public static byte COMMANDCODE_UNIT = (byte) 0x0C;
    public static byte COMMANDCODE_RESTORE_FACTORY = (byte) 0x0D;
    public static byte COMMANDCODE_UPGRADE_MODE = (byte) 0x0E;
    public static byte COMMANDCODE_DATETIME = (byte) 0x04;
    public static byte COMMANDCODE_DEVICE_VERSION = (byte) 0x03;
    public static byte COMMANDCODE_WATCHID = (byte) 0x02;
    /**
     * 0x92 to 0x94 sit next to COMMANDCODE_SWITCH_SETTING (0x90) further down, so a new code there
     * must not reuse any of these values.
     */
    public static byte COMMANDCODE_REMIND_SETTING = (byte) 0x92;
    public static byte COMMANDCODE_TARGET_SETTING = (byte) 0x50;
    public static byte COMMANDCODE_SPORT_SLEEP_MODE = (byte) 0x51;
    public static byte COMMANDCODE_TOTAL_SPORT_SLEEP_COUNT = (byte) 0x52;
    public static byte COMMANDCODE_CLEAR_SPORT_DATA = (byte) 0x53;
    public static byte COMMANDCODE_GET_SPORTDATA = (byte) 0x54;
    public static byte COMMANDCODE_GET_SLEEPDATA = (byte) 0x56;
    public static byte COMMANDCODE_CLEAR_SLEEP_DATA = (byte) 0x55;
    public static byte COMMANDCODE_AUTO_SLEEP = (byte) 0x58;
    public static byte COMMANDCODE_TOTAL_HEART_COUNT = (byte) 0x59;
    public static byte COMMANDCODE_CLEAR_HEART_DATA = (byte) 0x5A;
    public static byte COMMANDCODE_GET_HEART_DATA = (byte) 0x5B;
    public static byte COMMANDCODE_DEVICE_DISPLAY_SPORT_SLEEP = (byte) 0x57;
    public static byte COMMANDCODE_AUTO_HEART_RATE = (byte) 0x5C;
    public static byte COMMANDCODE_HEART_RATE_ALARM = (byte) 0x5D;
    public static byte COMMANDCODE_SEDENTARY_REMIND = (byte) 0x5E;
    public static byte COMMANDCODE_BIND_END = (byte) 0x94;
    public static byte COMMANDCODE_BIND_START = (byte) 0x93;
    public static byte COMMANDCODE_PHONE_NAME_PUSH = (byte) 0x70;
    public static byte COMMANDCODE_SMS_PUSH = (byte) 0x71;
    public static byte COMMANDCODE_SOCIAL_PUSH = (byte) 0x73;
    /**
     * Push codes run 0x70 to 0x75, but the count push takes 0x72 between SMS and social, so field
     * order here does not follow the numbers.
     */
    public static byte COMMANDCODE_MSG_COUNT_PUSH = (byte) 0x72;
    public static byte COMMANDCODE_CALANDER_PUSH = (byte) 0x75;
    public static byte COMMANDCODE_EMAIL_PUSH = (byte) 0x74;
    public static byte COMMANDCODE_SET_WEATHER = (byte) 0xE2;
    // 用户信息及使用习惯命令协议
    public static byte COMMANDCODE_USERINFO = (byte) 0x30;
    /**
     * Written in decimal: 49 is 0x31, the code right after COMMANDCODE_USERINFO.
     */
    public static byte COMMANDCODE_USAGE_HABITS = (byte) 49;
    // 提醒类型
    public static byte REMINDTYPE_CUSTOM = (byte) 0x07;
    // 开关设置
    public static byte COMMANDCODE_SWITCH_SETTING = (byte) 0x90;

    /**
     * 请求指令数据的指令
     */
    public static byte COMMANDCODE_GET_DATA_TYPE = (byte) 0x01;
    /**
     * 请求索引指令数据的指令
     */
    public static byte COMMANDCODE_GET_INDEX_DATA_TYPE;

    /**
     * ACTION_CHECK shares 0x90 with COMMANDCODE_SWITCH_SETTING, so a raw byte alone cannot tell
     * them apart; each response action is its request plus 0x10 (0x90 to 0xA0, 0x91 to 0xA1).
     */
    public static byte ACTION_CHECK = (byte) 0x90;
    public static byte ACTION_SET = (byte) 0x91;
    public static byte ACTION_CHECK_RESPONSE = (byte) 0xA0;
    public static byte ACTION_SET_RESPONSE = (byte) 0xA1;

    /**
     * An int, unlike the byte values above; it pairs with ACTION_SET_RESPONSE by name.
     */
    public static int ACTION_SET_RESPONSE_LEN = 8;
}
