/*
 * Holds one sleep record: a type, a device timestamp, a local timestamp and a database id, all as
 * public fields that callers read and write directly. One constructor sets the id to -1; the other
 * takes a stored id. toString lists the raw fields, and toZhString adds the local time formatted
 * by BluetoothDateUtil.
 */
package com.selnorex.bluetooth.bean;

import com.selnorex.bluetooth.utils.BluetoothDateUtil;

import java.io.Serializable;

/**
 * SleepData存储睡眠数据对象
 */
public class SleepData implements Serializable {
    /**
     * Fixed value that serialized copies of this class are checked against.
     */
    private static final long serialVersionUID = 3L;
    public int sleep_id;//数据库id
    public int sleep_type;//睡眠类型
    public long sleep_time_stamp;//设备睡眠时间戳
    public long sleep_local_time_stamp;//本地睡眠时间戳

    public SleepData() {
    }

    /**
     * 构造函数
     *
     * @param sleep_type            睡眠类型
     * @param sleep_time_stamp      睡眠时间戳
     * @param sleep_local_time_stamp 本地睡眠时间戳
     */
    public SleepData(int sleep_type, long sleep_time_stamp, long sleep_local_time_stamp) {
        // No id is given here, so -1 is stored as the invalid-id marker.
        this.sleep_id = -1;//无效值
        this.sleep_type = sleep_type;
        this.sleep_time_stamp = sleep_time_stamp;
        this.sleep_local_time_stamp = sleep_local_time_stamp;//本地睡眠时间戳
    }

    /**
     * 构造函数
     *
     * @param sleep_id              数据库id
     * @param sleep_type            睡眠类型
     * @param sleep_time_stamp      设备睡眠时间戳
     * @param sleep_local_time_stamp 本地睡眠时间戳
     */
    public SleepData(int sleep_id, int sleep_type, long sleep_time_stamp, long sleep_local_time_stamp) {
        this.sleep_id = sleep_id;
        this.sleep_type = sleep_type;
        this.sleep_time_stamp = sleep_time_stamp;
        this.sleep_local_time_stamp = sleep_local_time_stamp;
    }

    @Override
    public String toString() {
        return "SleepData{" +
                "sleep_id=" + sleep_id +
                ", sleep_type=" + sleep_type +
                ", sleep_time_stamp=" + sleep_time_stamp +
                ", sleep_local_time_stamp=" + sleep_local_time_stamp +
                '}';
    }

    /**
     * 中文打印
     */
    public String toZhString() {
        // The local stamp is multiplied by 1000 before date conversion, so a stored 1,500 reaches
        // timeStampToDate as 1,500,000.
        return "睡眠数据{" +
                "id=" + sleep_id +
                ", 类型=" + sleep_type +
                ", 设备时间戳=" + sleep_time_stamp +
                "，本地时间=" + BluetoothDateUtil.dateToDefaultTimeZoneSec(BluetoothDateUtil.timeStampToDate(sleep_local_time_stamp * 1000L)) +
                '}';
    }

}
