package com.selnorex.bluetooth.bean;

import com.selnorex.bluetooth.utils.BluetoothDateUtil;

import java.io.Serializable;

/**
 * HeartData存储心率数据对象
 */
public class HeartData implements Serializable {
    private static final long serialVersionUID = 2L;

    public int id;//数据库id
    public int type;//类型
    public long time_stamp;//设备时间戳
    public int heartRate_value;//心率值
    public int mood_value;//心情值
    public int tired_value;//疲劳度
    public long local_time_stamp;//本地时间戳


    public HeartData() {
    }

    /**
     * 构造函数
     *
     * @param type            类型
     * @param time_stamp      设备时间戳
     * @param heartRate_value 心率值
     * @param mood_value      心情值
     * @param tired_value     疲劳度
     * @param local_time_stamp 本地时间戳
     */
    public HeartData(int type, long time_stamp, int heartRate_value, int mood_value, int tired_value, long local_time_stamp) {
        this.id = -1;//无效值
        this.type = type;
        this.time_stamp = time_stamp;
        this.heartRate_value = heartRate_value;
        this.mood_value = mood_value;
        this.tired_value = tired_value;
        this.local_time_stamp = local_time_stamp;//本地时间戳
    }

    /**
     * 构造函数
     *
     * @param id              数据库id
     * @param type            类型
     * @param time_stamp      设备时间戳
     * @param heartRate_value 心率值
     * @param mood_value      心情值
     * @param tired_value     疲劳度
     * @param local_time_stamp 本地时间戳
     */
    public HeartData(int id, int type, long time_stamp, int heartRate_value, int mood_value, int tired_value, long local_time_stamp) {
        this.id = id;
        this.type = type;
        this.time_stamp = time_stamp;
        this.heartRate_value = heartRate_value;
        this.mood_value = mood_value;
        this.tired_value = tired_value;
        this.local_time_stamp = local_time_stamp;
    }

    @Override
    public String toString() {
        return "HeartData{" +
                "id=" + id +
                ", type=" + type +
                ", time_stamp=" + time_stamp +
                ", heartRate_value=" + heartRate_value +
                ", mood_value=" + mood_value +
                ", tired_value=" + tired_value +
                ", local_time_stamp=" + local_time_stamp +
                '}';
    }

    /**
     * 中文打印
     */
    public String toZhString() {
        return "心率数据{" +
                "id=" + id +
                ", 类型=" + type +
                ", 心率值=" + heartRate_value +
                ", 心情值=" + mood_value +
                ", 疲劳度=" + tired_value +
                ", 设备时间戳=" + time_stamp +
                "，本地时间=" + BluetoothDateUtil.dateToDefaultTimeZoneSec(BluetoothDateUtil.timeStampToDate(local_time_stamp * 1000L)) +
                '}';
    }
}
