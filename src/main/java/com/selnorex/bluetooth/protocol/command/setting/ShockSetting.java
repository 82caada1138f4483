/*
 * Builds the device vibration command. One constructor makes a query whose single content byte
 * says what to read, and the other makes a set command carrying mode and intensity bytes. Replies
 * go through parse80BytesArray, which files them by the query type saved at construction, and the
 * getters then return the stored values.
 */
package com.selnorex.bluetooth.protocol.command.setting;

import com.selnorex.bluetooth.protocol.command.base.BaseCommand;
import com.selnorex.bluetooth.protocol.command.base.CommandConstant;
import com.selnorex.bluetooth.utils.BaseUtil;

/**
 * 震动设置
 *
 */

public class ShockSetting extends BaseCommand {
    private static final String TAG = ShockSetting.class.getSimpleName();
    public static final byte SHOCK_MODE_TYPE = 0x00;//查询模式类型
    public static final byte SHOCK_INTENSITY_TYPE = 0x01;//查询强度类型

    public static final byte SHOCK_INTENSITY_LOW = 0x00;//低强度
    public static final byte SHOCK_INTENSITY_MEDIUM = 0x01;//中强度
    public static final byte SHOCK_INTENSITY_HIGH = 0x02;//高强度

    private byte intensityLevel;
    private byte[] modeContent;
    private byte queryType;


    public ShockSetting(CommandResultCallback commandResultListener, byte type) {
        super(commandResultListener, CommandConstant.COMMANDCODE_SHOCK, CommandConstant.ACTION_CHECK);
        byte[] content = new byte[]{type};
        // The content length is written as two bytes; here it is always 1.
        super.setContentLen(BaseUtil.intToByteArray(content.length, 2));
        super.setContent(content);
        // Saved so parse80BytesArray knows how to read the reply.
        this.queryType = type;

    }


    /**
     * @param mode                  震动模式
     * @param intensity             强度值
     */
    public ShockSetting(CommandResultCallback commandResultListener, byte mode, byte intensity) {
        super(commandResultListener, CommandConstant.COMMANDCODE_SHOCK, CommandConstant.ACTION_SET);
        byte[] content = new byte[]{mode, intensity};
        // Length is 2, for the mode byte followed by the intensity byte.
        super.setContentLen(BaseUtil.intToByteArray(content.length, 2));
        super.setContent(content);
    }


    @Override
    public int parse80BytesArray(int length, byte[] value) {
        // Returns 0 when the reply is stored, or -1 for an unknown query type or an intensity
        // reply that is not exactly one byte.
        int result = -1;
        if (this.queryType == SHOCK_MODE_TYPE) {
            // A mode reply of any length is kept as the same array reference.
            modeContent = value;
            result = 0;
        } else if (this.queryType == SHOCK_INTENSITY_TYPE && length == 1) {
            intensityLevel = value[0];
            result = 0;
        }

        return result;
    }

    /**
     * Stays 0 until an intensity reply is parsed; compare it with the SHOCK_INTENSITY constants.
     */
    public byte getIntensityLevel() {
        return intensityLevel;
    }

    /**
     * Null until a mode reply is parsed.
     */
    public byte[] getModeContent() {
        return modeContent;
    }
}
