/*
 * Keeps one process-wide instance of plain values: ints for device readings, sleep times and goal
 * value/flag pairs, longs for the uid and the two counts, and booleans for the switches. Callers
 * write them through setters and read them back through getters. Nothing here computes, checks,
 * converts or persists a value, so each getter returns exactly what the last setter stored, or 0
 * or false before any call. The only coordination between threads is in getInstance, which creates
 * the instance once.
 */
package com.selnorex.bluetooth.manage;

/**
 * 保存从设备读取到的数值
 */
public class GlobalVarManager {

    /**
     * volatile lets the unlocked null check in getInstance see a fully built instance once another
     * thread has published it; without it the double-checked pattern can hand out a partly
     * constructed object.
     */
    private static volatile GlobalVarManager varManager;

    // 电量
    private int batteryPower;
    // 运动睡眠模式
    private int sportSleepMode;
    // 设备端显示的当天步数
    private int deviceDisplayStep;
    // 当天卡路里
    private int deviceDisplayCalorie;
    // 当天距离
    private int deviceDisplayDistance;
    // 当天睡眠时间
    private int deviceDisplaySleep;
    // 当天运动时间
    private int deviceDisplaySport;
    // 心率值
    private int deviceDisplayHeartRate;
    // 心情
    private int deviceDisplayMood;
    // 疲劳度
    private int deviceDisplayTired;
    // 用户uid
    private long userUID;
    // 运动数据条数
    private long sportCount;
    // 睡眠数据条数
    private long sleepCount;
    // 自动睡眠
    private int enterSleepHour;
    /**
     * Both sleep times are split into hour and minute fields, so a caller changing one time makes
     * two separate setter calls; nothing here checks that hours or minutes are in range.
     */
    private int enterSleepMin;
    private int quitSleepHour;
    private int quitSleepMin;
    /**
     * Kept with the sleep fields but set and read on its own; no unit or range is applied here.
     */
    private int remindSleepCycle;
    // 自动心率监测间隔(分钟)
    private int autoHeartRateTime;
    // 目标
    private int stepGoalsValue;
    /**
     * Each goal is a value field plus an int flag field with separate setters; nothing links the
     * two, so setting a value leaves its flag as it was.
     */
    private int stepGoalsFlag;
    private int calorieGoalsValue;
    private int calorieGoalsFlag;
    private int distanceGoalsValue;
    private int distanceGoalsFlag;
    private int sleepGoalsValue;
    private int sleepGoalsFlag;
    private int activeTimeGoalsValue;
    private int activeTimeGoalsFlag;
    // 开关
    private boolean antiLostSwitch;
    /**
     * Like every switch in this group, false until its setter is called.
     */
    private boolean autoSyncSwitch;
    private boolean sleepSwitch;
    private boolean sleepStateSwitch;
    private boolean incomePhoneSwitch;
    private boolean missPhoneSwitch;
    private boolean smsSwitch;
    private boolean socialSwitch;
    private boolean mailSwitch;
    private boolean calendarSwitch;
    private boolean sedentarySwitch;
    private boolean lowPowerSwitch;
    private boolean secondRemindSwitch;
    private boolean noticeHandUpSwitch;
    private boolean vibrationUpSwitch;

    /**
     * Returns the single shared instance, creating it on the first call.
     */
    public static GlobalVarManager getInstance() {
        // Checked without the lock first, so calls after creation don't synchronize.
        if (varManager == null) {
            synchronized (GlobalVarManager.class) {
                // Checked again under the lock because two threads can both pass the first check;
                // only the first to enter creates the instance.
                if (varManager == null) {
                    varManager = new GlobalVarManager();
                }
            }
        }
        return varManager;
    }

    /**
     * The getters return the field as stored, so a device reading of 0 and a value never set both
     * come back as 0.
     */
    public int getBatteryPower() {
        return batteryPower;
    }

    /**
     * The setters store the argument as given, with no range check, scaling or notice to other
     * code.
     */
    public void setBatteryPower(int batteryPower) {
        this.batteryPower = batteryPower;
    }

    public int getSportSleepMode() {
        return sportSleepMode;
    }

    public void setSportSleepMode(int sportSleepMode) {
        this.sportSleepMode = sportSleepMode;
    }

    public int getDeviceDisplayStep() {
        return deviceDisplayStep;
    }

    public void setDeviceDisplayStep(int deviceDisplayStep) {
        this.deviceDisplayStep = deviceDisplayStep;
    }

    public int getDeviceDisplayCalorie() {
        return deviceDisplayCalorie;
    }

    public void setDeviceDisplayCalorie(int deviceDisplayCalorie) {
        this.deviceDisplayCalorie = deviceDisplayCalorie;
    }

    public int getDeviceDisplayDistance() {
        return deviceDisplayDistance;
    }

    public void setDeviceDisplayDistance(int deviceDisplayDistance) {
        this.deviceDisplayDistance = deviceDisplayDistance;
    }

    public int getDeviceDisplaySleep() {
        return deviceDisplaySleep;
    }

    public void setDeviceDisplaySleep(int deviceDisplaySleep) {
        this.deviceDisplaySleep = deviceDisplaySleep;
    }

    public int getDeviceDisplaySport() {
        return deviceDisplaySport;
    }

    public void setDeviceDisplaySport(int deviceDisplaySport) {
        this.deviceDisplaySport = deviceDisplaySport;
    }

    public int getDeviceDisplayHeartRate() {
        return deviceDisplayHeartRate;
    }

    public void setDeviceDisplayHeartRate(int deviceDisplayHeartRate) {
        this.deviceDisplayHeartRate = deviceDisplayHeartRate;
    }

    public int getDeviceDisplayMood() {
        return deviceDisplayMood;
    }

    public void setDeviceDisplayMood(int deviceDisplayMood) {
        this.deviceDisplayMood = deviceDisplayMood;
    }

    public int getDeviceDisplayTired() {
        return deviceDisplayTired;
    }

    public void setDeviceDisplayTired(int deviceDisplayTired) {
        this.deviceDisplayTired = deviceDisplayTired;
    }

    /**
     * The uid is a long and starts at 0, the same value a getter returns if no uid was ever set.
     */
    public long getUserUID() {
        return userUID;
    }

    public void setUserUID(long userUID) {
        this.userUID = userUID;
    }

    /**
     * The counts are longs, so values above the int range are kept whole here.
     */
    public long getSportCount() {
        return sportCount;
    }

    public void setSportCount(long sportCount) {
        this.sportCount = sportCount;
    }

    public long getSleepCount() {
        return sleepCount;
    }

    public void setSleepCount(long sleepCount) {
        this.sleepCount = sleepCount;
    }

    /**
     * Hour and minute come back from separate getters; a caller wanting one time of day must read
     * and combine both.
     */
    public int getEnterSleepHour() {
        return enterSleepHour;
    }

    public void setEnterSleepHour(int enterSleepHour) {
        this.enterSleepHour = enterSleepHour;
    }

    public int getEnterSleepMin() {
        return enterSleepMin;
    }

    public void setEnterSleepMin(int enterSleepMin) {
        this.enterSleepMin = enterSleepMin;
    }

    public int getQuitSleepHour() {
        return quitSleepHour;
    }

    public void setQuitSleepHour(int quitSleepHour) {
        this.quitSleepHour = quitSleepHour;
    }

    public int getQuitSleepMin() {
        return quitSleepMin;
    }

    public void setQuitSleepMin(int quitSleepMin) {
        this.quitSleepMin = quitSleepMin;
    }

    public int getRemindSleepCycle() {
        return remindSleepCycle;
    }

    public void setRemindSleepCycle(int remindSleepCycle) {
        this.remindSleepCycle = remindSleepCycle;
    }

    /**
     * The minutes unit noted on the field is not enforced; the value is returned as stored.
     */
    public int getAutoHeartRateTime() {
        return autoHeartRateTime;
    }

    public void setAutoHeartRateTime(int autoHeartRateTime) {
        this.autoHeartRateTime = autoHeartRateTime;
    }

    /**
     * A goal's value and flag have separate getters; read both to get the goal's full state.
     */
    public int getStepGoalsValue() {
        return stepGoalsValue;
    }

    public void setStepGoalsValue(int stepGoalsValue) {
        this.stepGoalsValue = stepGoalsValue;
    }

    public int getStepGoalsFlag() {
        return stepGoalsFlag;
    }

    public void setStepGoalsFlag(int stepGoalsFlag) {
        this.stepGoalsFlag = stepGoalsFlag;
    }

    public int getCalorieGoalsValue() {
        return calorieGoalsValue;
    }

    public void setCalorieGoalsValue(int calorieGoalsValue) {
        this.calorieGoalsValue = calorieGoalsValue;
    }

    public int getCalorieGoalsFlag() {
        return calorieGoalsFlag;
    }

    public void setCalorieGoalsFlag(int calorieGoalsFlag) {
        this.calorieGoalsFlag = calorieGoalsFlag;
    }

    public int getDistanceGoalsValue() {
        return distanceGoalsValue;
    }

    public void setDistanceGoalsValue(int distanceGoalsValue) {
        this.distanceGoalsValue = distanceGoalsValue;
    }

    public int getDistanceGoalsFlag() {
        return distanceGoalsFlag;
    }

    public void setDistanceGoalsFlag(int distanceGoalsFlag) {
        this.distanceGoalsFlag = distanceGoalsFlag;
    }

    public int getSleepGoalsValue() {
        return sleepGoalsValue;
    }

    public void setSleepGoalsValue(int sleepGoalsValue) {
        this.sleepGoalsValue = sleepGoalsValue;
    }

    public int getSleepGoalsFlag() {
        return sleepGoalsFlag;
    }

    public void setSleepGoalsFlag(int sleepGoalsFlag) {
        this.sleepGoalsFlag = sleepGoalsFlag;
    }

    public int getActiveTimeGoalsValue() {
        return activeTimeGoalsValue;
    }

    public void setActiveTimeGoalsValue(int activeTimeGoalsValue) {
        this.activeTimeGoalsValue = activeTimeGoalsValue;
    }

    public int getActiveTimeGoalsFlag() {
        return activeTimeGoalsFlag;
    }

    public void setActiveTimeGoalsFlag(int activeTimeGoalsFlag) {
        this.activeTimeGoalsFlag = activeTimeGoalsFlag;
    }

    /**
     * The boolean switches use the is prefix for their getters, the rest use get.
     */
    public boolean isAntiLostSwitch() {
        return antiLostSwitch;
    }

    public void setAntiLostSwitch(boolean antiLostSwitch) {
        this.antiLostSwitch = antiLostSwitch;
    }

    public boolean isAutoSyncSwitch() {
        return autoSyncSwitch;
    }

    public void setAutoSyncSwitch(boolean autoSyncSwitch) {
        this.autoSyncSwitch = autoSyncSwitch;
    }

    public boolean isSleepSwitch() {
        return sleepSwitch;
    }

    public void setSleepSwitch(boolean sleepSwitch) {
        this.sleepSwitch = sleepSwitch;
    }

    public boolean isSleepStateSwitch() {
        return sleepStateSwitch;
    }

    public void setSleepStateSwitch(boolean sleepStateSwitch) {
        this.sleepStateSwitch = sleepStateSwitch;
    }

    public boolean isIncomePhoneSwitch() {
        return incomePhoneSwitch;
    }

    public void setIncomePhoneSwitch(boolean incomePhoneSwitch) {
        this.incomePhoneSwitch = incomePhoneSwitch;
    }

    public boolean isMissPhoneSwitch() {
        return missPhoneSwitch;
    }

    public void setMissPhoneSwitch(boolean missPhoneSwitch) {
        this.missPhoneSwitch = missPhoneSwitch;
    }

    public boolean isSmsSwitch() {
        return smsSwitch;
    }

    public void setSmsSwitch(boolean smsSwitch) {
        this.smsSwitch = smsSwitch;
    }

    public boolean isSocialSwitch() {
        return socialSwitch;
    }

    public void setSocialSwitch(boolean socialSwitch) {
        this.socialSwitch = socialSwitch;
    }

    public boolean isMailSwitch() {
        return mailSwitch;
    }

    public void setMailSwitch(boolean mailSwitch) {
        this.mailSwitch = mailSwitch;
    }

    public boolean isCalendarSwitch() {
        return calendarSwitch;
    }

    public void setCalendarSwitch(boolean calendarSwitch) {
        this.calendarSwitch = calendarSwitch;
    }

    public boolean isSedentarySwitch() {
        return sedentarySwitch;
    }

    public void setSedentarySwitch(boolean sedentarySwitch) {
        this.sedentarySwitch = sedentarySwitch;
    }

    public boolean isLowPowerSwitch() {
        return lowPowerSwitch;
    }

    public void setLowPowerSwitch(boolean lowPowerSwitch) {
        this.lowPowerSwitch = lowPowerSwitch;
    }

    public boolean isSecondRemindSwitch() {
        return secondRemindSwitch;
    }

    public void setSecondRemindSwitch(boolean secondRemindSwitch) {
        this.secondRemindSwitch = secondRemindSwitch;
    }

    public boolean isNoticeHandUpSwitch() {
        return noticeHandUpSwitch;
    }

    public void setNoticeHandUpSwitch(boolean noticeHandUpSwitch) {
        this.noticeHandUpSwitch = noticeHandUpSwitch;
    }

    public boolean isVibrationUpSwitch() {
        return vibrationUpSwitch;
    }

    public void setVibrationUpSwitch(boolean vibrationUpSwitch) {
        this.vibrationUpSwitch = vibrationUpSwitch;
    }
}
