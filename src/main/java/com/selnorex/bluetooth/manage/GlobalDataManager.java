/*
 * Keeps in-memory lists of sports, sleep, heart and reminder records in a lazily created
 * singleton. The sports, sleep and heart lists are created on their first get. The reminder list
 * is only what setRemindDatas stores. onDestory empties and drops all of them along with the
 * singleton.
 */
package com.selnorex.bluetooth.manage;

import com.selnorex.bluetooth.bean.HeartData;
import com.selnorex.bluetooth.bean.RemindData;
import com.selnorex.bluetooth.bean.SleepData;
import com.selnorex.bluetooth.bean.SportsData;

import java.util.LinkedList;

public class GlobalDataManager {

    private static volatile GlobalDataManager dataManager;

    private LinkedList<SportsData> sportsDatas;
    private LinkedList<SleepData> sleepDatas;
    private LinkedList<HeartData> heartDatas;
    private LinkedList<RemindData> remindDatas;

    public static GlobalDataManager getInstance() {
        if (dataManager == null) {
            synchronized (GlobalDataManager.class) {
                if (dataManager == null) {
                    dataManager = new GlobalDataManager();
                }
            }
        }
        return dataManager;
    }

    /**
     * Public, so calling new creates a separate instance, not the one getInstance returns.
     */
    public GlobalDataManager() {
        init();
    }

    private void init() {

    }

    public LinkedList<SportsData> getSportsDatas() {

        if (sportsDatas ==null) {

            sportsDatas = new LinkedList<SportsData>();
        }
        return sportsDatas;
    }

    public LinkedList<SleepData> getSleepDatas() {
        if (sleepDatas ==null) {

            sleepDatas = new LinkedList<SleepData>();
        }
        return sleepDatas;
    }

    public LinkedList<HeartData> getHeartDatas() {
        if (heartDatas ==null) {

            heartDatas = new LinkedList<HeartData>();
        }
        return heartDatas;
    }

    /**
     * Not lazily created: returns null until setRemindDatas is called, and again after onDestory.
     */
    public LinkedList<RemindData> getRemindDatas() {
        return remindDatas;
    }

    public void setRemindDatas(LinkedList<RemindData> remindDatas) {
        this.remindDatas = remindDatas;
    }

    public void onDestory(){

        if (sportsDatas!= null) {
            sportsDatas.clear();
            sportsDatas = null;
        }
        if (sleepDatas!= null) {
            sleepDatas.clear();
            sleepDatas = null;
        }
        if (heartDatas!= null) {
            heartDatas.clear();
            heartDatas = null;
        }
        // This clears the very list object passed to setRemindDatas, so a caller still holding
        // that list sees it emptied too.
        if (remindDatas!= null) {
            remindDatas.clear();
            remindDatas = null;
        }

        dataManager = null;
    }
}
