/*
 * Builds the goal-setting command: a one-byte query, or a set carrying one goal as a type byte, a
 * two-byte value and a flag byte. A reply is a run of three-byte records, and each record's
 * position selects the goal: steps, calories, distance, sleep time, then active time.
 * parse80BytesArray writes each record's value and flag into GlobalVarManager and logs the stored
 * value.
 */
package com.selnorex.bluetooth.protocol.command.setting;

import android.util.Log;

import com.selnorex.bluetooth.manage.GlobalVarManager;
import com.selnorex.bluetooth.protocol.command.base.BaseCommand;
import com.selnorex.bluetooth.protocol.command.base.CommandConstant;
import com.selnorex.bluetooth.utils.BaseUtil;

/**
 * 目标设置
 *
 */

public class GoalsSetting extends BaseCommand {


    public GoalsSetting(CommandResultCallback commandResultListener) {
        super(commandResultListener, CommandConstant.COMMANDCODE_TARGET_SETTING, CommandConstant.ACTION_CHECK);
        byte[] content = new byte[]{0x00};
        super.setContentLen(BaseUtil.intToByteArray(content.length, 2));
        super.setContent(content);
    }

    public GoalsSetting(CommandResultCallback commandResultListener, byte type, int value, byte flag) {
        super(commandResultListener, CommandConstant.COMMANDCODE_TARGET_SETTING, CommandConstant.ACTION_SET);
        // Set payload layout is type at index 0, the two bytes from BaseUtil.intToByteArray at
        // indices 1 and 2, and flag at index 3. A value wider than two bytes cannot be carried.
        byte[] content = new byte[4];
        byte[] targetValue = BaseUtil.intToByteArray(value, 2);
        content[0] = type;
        content[3] = flag;
        System.arraycopy(targetValue, 0, content, 1, 2);
        super.setContentLen(BaseUtil.intToByteArray(content.length, 2));
        super.setContent(content);
    }

    @Override
    public int parse80BytesArray(int length, byte[] content) {
        int result = 0;
        // The length must be a positive multiple of 3, so a 15-byte reply yields five records. A
        // length of 0 or 7 returns -1 and stores nothing.
        if (length > 0 && length % 3 == 0) {
            int num = length / 3;
            for (int i = 0; i < num; i++) {
                // Record i covers bytes 3i to 3i+2. For i = 1, indices 3 and 4 are passed to
                // BaseUtil.bytesToLong for the value, and byte 5 is read unsigned as the flag.
                int value = (int) BaseUtil.bytesToLong(content, (i * 3), (i * 3 + 1));
                int flag = content[i * 3 + 2] & 0xFF;
                switch (i) {
                    case 0:
                        // The step goal is multiplied by 100 before it is stored, so a record
                        // value of 80 is kept as 8000. The other goals are stored as received.
                        GlobalVarManager.getInstance().setStepGoalsValue(value * 100);
                        GlobalVarManager.getInstance().setStepGoalsFlag(flag);
                        Log.i(TAG, "步数目标:" + GlobalVarManager.getInstance().getStepGoalsValue());
                        break;
                    case 1:
                        GlobalVarManager.getInstance().setCalorieGoalsValue(value);
                        GlobalVarManager.getInstance().setCalorieGoalsFlag(flag);
                        Log.i(TAG, "卡路里目标:" + GlobalVarManager.getInstance().getCalorieGoalsValue());
                        break;
                    case 2:

                        GlobalVarManager.getInstance().setDistanceGoalsValue(value);
                        GlobalVarManager.getInstance().setDistanceGoalsFlag(flag);
                        Log.i(TAG, "距离目标:" + GlobalVarManager.getInstance().getDistanceGoalsValue());
                        break;
                    case 3:

                        GlobalVarManager.getInstance().setSleepGoalsValue(value);
                        GlobalVarManager.getInstance().setSleepGoalsFlag(flag);
                        Log.i(TAG, "睡眠时间目标:" + GlobalVarManager.getInstance().getSleepGoalsValue());
                        break;

                    case 4:

                        GlobalVarManager.getInstance().setActiveTimeGoalsValue(value);
                        GlobalVarManager.getInstance().setActiveTimeGoalsFlag(flag);
                        Log.i(TAG, "活动时长目标:" + GlobalVarManager.getInstance().getActiveTimeGoalsValue());
                        break;

                    // Records after the fifth are read but ignored, so a longer reply still
                    // returns 0.
                    default:
                        break;
                }
            }
        } else {
            result = -1;
        }
        return result;
    }
}
