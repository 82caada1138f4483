/*
 * Holds one exercise record: type, timestamp, duration, steps, distance, calories, local timestamp
 * and a database id, all as public fields that callers read and write directly. One constructor
 * fills every field but the id; the other also takes the id. The class is Serializable with a
 * fixed serialVersionUID. toString dumps the raw values, and toZhString also formats the local
 * timestamp through BluetoothDateUtil.
 */
package com.selnorex.bluetooth.bean;

import com.selnorex.bluetooth.utils.BluetoothDateUtil;

import java.io.Serializable;

/**
 * SportsData存储运动数据对象
 */
public class SportsData implements Serializable {
    /**
     * Fixed value that serialized copies of this class are checked against.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Left at 0 by the constructor that takes no id, unlike the -1 used in SleepData.
     */
    public int sid;//数据库id
    public int sport_type;//运动类型
    public long sport_time_stamp;//运动时间戳
    public int sport_timeTotal;//运动时间长
    public int sport_steps;//运动步数
    public int sport_distance;//距离
    public int sport_cal;//卡路里
    public long sport_local_time_stamp;//本地运动时间戳

    public SportsData() {
    }

    /**
     * 构造函数
     *
     * @param sport_type            运动类型
     * @param sport_time_stamp      运动时间戳
     * @param sport_steps           运动步数
     * @param sport_distance        距离
     * @param sport_cal             卡路里
     * @param sport_timeTotal       运动时间长
     * @param sport_local_time_stamp 本地运动时间戳
     */
    public SportsData(int sport_type, long sport_time_stamp, int sport_steps, int sport_distance, int sport_cal, int sport_timeTotal, long sport_local_time_stamp) {
        // The parameters come as steps, distance, calories, then total time, which is not the
        // field order, so callers must pass the duration sixth.
        this.sport_type = sport_type;
        this.sport_time_stamp = sport_time_stamp;
        this.sport_steps = sport_steps;
        this.sport_distance = sport_distance;
        this.sport_cal = sport_cal;
        this.sport_timeTotal = sport_timeTotal;
        this.sport_local_time_stamp = sport_local_time_stamp;//本地时间戳
    }

    /**
     * 构造函数
     *
     * @param sid                   数据库id
     * @param sport_type            运动类型
     * @param sport_time_stamp      运动时间戳
     * @param sport_steps           运动步数
     * @param sport_distance        距离
     * @param sport_cal             卡路里
     * @param sport_timeTotal       运动时间长
     * @param sport_local_time_stamp 本地运动时间戳
     */
    public SportsData(int sid, int sport_type, long sport_time_stamp, int sport_steps, int sport_distance, int sport_cal, int sport_timeTotal, long sport_local_time_stamp) {
        // Same assignments as the shorter constructor, plus the stored database id.
        this.sid = sid;
        this.sport_type = sport_type;
        this.sport_time_stamp = sport_time_stamp;
        this.sport_steps = sport_steps;
        this.sport_distance = sport_distance;
        this.sport_cal = sport_cal;
        this.sport_timeTotal = sport_timeTotal;
        this.sport_local_time_stamp = sport_local_time_stamp;
    }

    @Override
    public String toString() {
        return "SportsData{" +
                "sid=" + sid +
                ", sport_type=" + sport_type +
                ", sport_time_stamp=" + sport_time_stamp +
                ", sport_timeTotal=" + sport_timeTotal +
                ", sport_steps=" + sport_steps +
                ", sport_distance=" + sport_distance +
                ", sport_cal=" + sport_cal +
                ", sport_local_time_stamp=" + sport_local_time_stamp +
                '}';
    }

    /**
     * 中文打印
     */
    public String toZhString() {
        // Prints the local timestamp twice: raw, then multiplied by 1000 and formatted; for
        // example a stored 2,000 is passed to timeStampToDate as 2,000,000.
        return "运动数据{" +
                "id=" + sid +
                ", 类型=" + sport_type +
                ", 设备时间戳=" + sport_time_stamp +
                ", 运动时长=" + sport_timeTotal +
                ", 步数=" + sport_steps +
                ", 距离=" + sport_distance +
                ", 卡路里=" + sport_cal +
                ", 本地时间戳=" + sport_local_time_stamp +
                "，本地时间=" + BluetoothDateUtil.dateToDefaultTimeZoneSec(BluetoothDateUtil.timeStampToDate(sport_local_time_stamp * 1000L)) +
                '}';
    }
}
