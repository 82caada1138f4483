/*
 * Requests stored heart-rate or mood/fatigue records from the device and turns each 11-byte reply
 * into a HeartData record in the shared cache held by GlobalDataManager. Replies arrive one record
 * at a time through parse80BytesArray, which keeps asking to continue receiving until the base
 * class marks the transfer as ended. The end signal reaches parse81BytesArray, which sorts the
 * cache by index and lists the gaps. Up to 20 gaps are handed back through setMisIndexs for
 * buildMisCommand to re-fetch one index at a time, and each re-fetched record is stored under the
 * requested index.
 */
package com.selnorex.bluetooth.protocol.command.data;

import com.selnorex.bluetooth.bean.HeartData;
import com.selnorex.bluetooth.manage.GlobalDataManager;
import com.selnorex.bluetooth.protocol.command.base.BaseCommand;
import com.selnorex.bluetooth.protocol.command.base.BaseIndexCommand;
import com.selnorex.bluetooth.protocol.command.base.CommandConstant;
import com.selnorex.bluetooth.utils.BaseUtil;
import com.selnorex.bluetooth.utils.BluetoothDateUtil;
import com.selnorex.bluetooth.utils.BluetoothLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

/**
 * 获取心率(心情疲劳度)历史数据
 */
public class GetHeartData extends BaseIndexCommand {
    private static final String TAG = GetHeartData.class.getSimpleName();
    public static final byte TYPE_HEART_RATE=0x00; //心率
    public static final byte TYPE_MOOD_TIRED=0x01; //心情疲劳度
    /**
     * Set from the constructor's flag or queryType argument; it picks the label used in logs and
     * is passed on to re-fetch commands.
     */
    private byte queryType;
    /**
     * When true, the device timestamp is converted by BluetoothDateUtil before being stored as the
     * local timestamp; when false both stored timestamps are the same.
     */
    private boolean isNeedChangeTime = true;


    /**
     * Index-only form, with the timestamp passed to the base as 0; buildMisCommand uses it to
     * re-fetch a single missed record.
     */
    public GetHeartData(CommandResultCallback resultCallback, int findType, byte flag, int index) {
        super(resultCallback, CommandConstant.COMMANDCODE_GET_HEART_DATA, findType, flag, index, 0);
        BluetoothLogger.i(TAG, "心率按照下标取,index="+index);
        this.queryType=flag;
    }

    /**
     * 按照时间戳或下标取数据
     * @param resultCallback
     * @param findType
     * @param queryType
     * @param index
     * @param time
     */
    public GetHeartData(CommandResultCallback resultCallback, int findType, byte queryType, int index, long time) {
        super(resultCallback, CommandConstant.COMMANDCODE_GET_HEART_DATA, findType, queryType, index, time);
        BluetoothLogger.i(TAG, "心率按照下标或者时间戳取,index="+index+",timeStamp="+time+",findType="+findType);
        this.queryType=queryType;
    }

    /**
     * 按照时间取数据
     * @param resultCallback
     * @param findType
     * @param queryType
     * @param time
     */
    public GetHeartData(CommandResultCallback resultCallback, int findType, byte queryType, long time) {
        super(resultCallback, CommandConstant.COMMANDCODE_GET_HEART_DATA, findType, queryType, 0, time);
        BluetoothLogger.i(TAG, "心率按照时间戳取,timeStamp="+time);
        this.queryType=queryType;
    }

    public void setNeedChangeTime(boolean needChangeTime) {
        isNeedChangeTime = needChangeTime;
    }

    public byte getQueryType() {
        return queryType;
    }

    @Override
    public int parse80BytesArray(int contentLen, byte[] content) {
        // Lets the base class update its shared state, such as isEnd, before this reply is read.
        super.parse80BytesArray(contentLen, content);
        int errorCode=0;
        // An 11-byte payload holds one record: a type byte, the index field from offset 1, the
        // timestamp from offset 3 and four value bytes from offset 7; any other length returns
        // RESULTCODE_ERROR.
        if (contentLen==11){
            String typeString = queryType==TYPE_MOOD_TIRED? "心情疲劳度" : "心率";
            byte dataType = content[0];
            int index = (int) BaseUtil.bytesToLong(content, 1, 3-1);
            long timeStamp = BaseUtil.bytesToLong(content, 3, 7-1);
            long localTimeStamp = timeStamp;
            if (isNeedChangeTime){
                localTimeStamp = BluetoothDateUtil.getLocalTimeStamp(timeStamp); //设备端为本地时间
            }
            byte[] valueArray = new byte[4];
            System.arraycopy(content, 7, valueArray, 0,valueArray.length);

            int heartRate=0;
            int moodValue=0;
            int tiredValue=0;
            // A heart-rate record reads all four value bytes as one int, while a mood/fatigue
            // record splits them into two 2-byte values; an unknown type leaves all three values
            // at 0.
            if (dataType == TYPE_HEART_RATE){
                heartRate = BaseUtil.byteArrayToInt(valueArray, 0, false);
            }else if (dataType == TYPE_MOOD_TIRED){
                moodValue = BaseUtil.byteArrayToInt(new byte[]{valueArray[0], valueArray[1]});
                tiredValue = BaseUtil.byteArrayToInt(new byte[]{valueArray[2], valueArray[3]});
            }
            //同步主动中断
            boolean isSyncBreak = (findType==TYPE_INDEX && findIndex>0);
            if (isSyncBreak){
                index = findIndex;
            }else if (index==1){
                //第一条数据时,清空缓存中旧数据
                GlobalDataManager.getInstance().getHeartDatas().clear();
                startDataCounter();
            }

            BluetoothLogger.d(TAG, "查询返回 : "+typeString+"数据(索引号:"+index+" 设备时间撮("+timeStamp+"),本地时间="+
                    BluetoothDateUtil.dateToDefaultTimeZoneSec(BluetoothDateUtil.timeStampToDate(localTimeStamp*1000L))+" 类型:"+dataType+
                    " heartRateValue:"+heartRate+" tiredValue:"+tiredValue+" moodValue:"+moodValue+ ")");
            // Skips a record whose index is already cached, so repeated replies or re-fetches add
            // no duplicates.
            if (!checkExit(index)){
                HeartData heartData =new HeartData();
                heartData.type=dataType;
                heartData.id=index;
                heartData.time_stamp=timeStamp;
                heartData.local_time_stamp=localTimeStamp;
                heartData.heartRate_value=heartRate;
                heartData.mood_value=moodValue;
                heartData.tired_value=tiredValue;
                GlobalDataManager.getInstance().getHeartDatas().add(heartData);
            }
            if (isSyncBreak){
                BluetoothLogger.i(TAG, "获取完索引号"+index+"的数据!!!");
                finishDataCounter();
            }else{
                // Both branches act the same: while isEnd is false the data counter restarts and
                // the caller is told to keep receiving; otherwise the counter stops and 0 is
                // returned.
                if (findType == TYPE_TIMESTAMP) {
                    if (!isEnd) {
                        BluetoothLogger.i(TAG, "还在接数据...");
                        startDataCounter();
                        return CommandConstant.RESULTCODE_CONTINUE_RECEIVING;
                    } else {
                        finishDataCounter();
                    }
                } else {
                    if (!isEnd) {
                        BluetoothLogger.i(TAG, "还在接数据...");
                        startDataCounter();
                        return CommandConstant.RESULTCODE_CONTINUE_RECEIVING;
                    } else {
                        finishDataCounter();
                    }
                }
            }

        }else{
            errorCode = CommandConstant.RESULTCODE_ERROR;
        }
        return errorCode;
    }

    /**
     * 检测当前索引号是否保存过
     * @param index
     * @return
     */
    private boolean checkExit(int index) {
        // Linear scan of the shared cache; null entries are skipped.
        boolean flag = false;
        List<HeartData> datas = GlobalDataManager.getInstance().getHeartDatas();
        for (HeartData data : datas) {
            if (data!=null && data.id == index){
                flag =true;
                break;
            }
        }
        return flag;
    }

    /**
     * 检查有哪些数据还没接收而丢包的情况
     * @return
     */
    private int checkEnd() {
        int errorCode=0;
        ArrayList<Integer> misIndexs = checkIndexNo(GlobalDataManager.getInstance().getHeartDatas());
        if (misIndexs==null || misIndexs.size()==0){
            BluetoothLogger.i(TAG, "获取完所有心率数据!!!");
        }else{
            for (Integer misIndex : misIndexs) {
                BluetoothLogger.i(TAG, "丢包索引号="+misIndex);
            }
            // Gaps are only queued for re-fetch when there are 20 or fewer; with more, they are
            // logged and 0 is returned as if complete.
            if (misIndexs!=null && misIndexs.size()<=20){ //丢包数据大于20条时,不补取丢包数据
                setMisIndexs(misIndexs);
                errorCode=CommandConstant.RESULTCODE_DATA_MISS;
            }
        }
        return errorCode;
    }

    /**
     * 重新查询丢包的记录
     * @param findIndex
     * @return
     */
    @Override
    public GetHeartData buildMisCommand(int findIndex) {
        // Keeps the original callback and query type, so re-fetched records go to the same
        // listener.
        return  new GetHeartData(getResultCallback(), TYPE_INDEX, getQueryType(), findIndex);
    }

    /**
     * 检测保存的缓存数据丢包的索引号
     * @param list
     * @return
     */
    public ArrayList checkIndexNo(LinkedList<HeartData> list) {
        ArrayList missList = new ArrayList();
        // Needs at least two records; an empty or single-record list yields an empty result.
        if (list != null && list.size() > 1) {
            //TreeNode比较器
            TreeNodeComparator comparator = new TreeNodeComparator();
            // sort your list
            Collections.sort(GlobalDataManager.getInstance().getHeartDatas(), comparator);
            // The shared cache has just been sorted by id, so walking it in order finds gaps; for
            // ids 1, 2, 5 the step from 2 to 5 adds 3 and 4.
            int preNum = list.get(0).id;
            for (int i = 1; i <= list.size() - 1; i++) {
                int j = list.get(i).id;
                // Equal neighbouring ids give a difference of 0, so the inner loop adds nothing
                // for them.
                if (j - preNum != 1) {
                    for (int k = 1; k <= j - preNum - 1; k++) {
                        missList.add(preNum + k);
                    }
                }
                preNum = j;
            }
        }
        return missList;
    }


    @Override
    public int parse81BytesArray(byte errorCode) {
        // This reply closes the transfer, so isEnd is set before the gap check, which may return
        // RESULTCODE_DATA_MISS.
        isEnd=true;
        finishDataCounter();
        return checkEnd();
    }

    /**
     * 按索引号排序的比较器
     */
    public class TreeNodeComparator implements Comparator<HeartData> {
        @Override
        public int compare(HeartData lhs, HeartData rhs) {
            // Orders records by ascending index; the difference stays small because the index
            // field is two bytes wide.
            return lhs.id-rhs.id;
        }
    }

}
