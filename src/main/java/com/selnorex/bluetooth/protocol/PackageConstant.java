package com.selnorex.bluetooth.protocol;

/**
 * Description：数据包处理常量类
 */
public class PackageConstant {
    /**
     * 初始化中
     */
    public static byte RECEVIE_INIT = 0;

    /**
     * 开始拼包
     */
    public static byte RECEVIE_START = 1;

    /**
     * 拼包过程中
     */
    public static byte RECEVIE_ING = 2;

    /**
     * 拼包结束
     */
    public static byte RECEVIE_END = 3;

    /**
     * 无头包，拼包错误
     */
    public static byte RECEVIE_ERROT = -1;
}
