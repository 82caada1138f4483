/*
 * Builds the bind-start command as either a check request or a set request. A set request sends
 * the SET_UID flag followed by the user id bytes, or sends the lone BIND_START flag. The reply is
 * decoded as a number and written to GlobalVarManager as the user id, which places it in that
 * manager's shared state.
 */
package com.selnorex.bluetooth.protocol.command.bind;

import com.selnorex.bluetooth.manage.GlobalVarManager;
import com.selnorex.bluetooth.protocol.command.base.BaseCommand;
import com.selnorex.bluetooth.protocol.command.base.CommandConstant;
import com.selnorex.bluetooth.utils.BaseUtil;

/**
 * 绑定开始设置(APP -> FW)
 */
public class BindStart extends BaseCommand {
    /**
     * Values for the first payload byte, which selects what a set request does.
     */
    public static final byte SET_UID=0x00; //设置uid
    public static final byte BIND_START=0x01; //绑定开始

    /**
     * 查询uid是否设置成功
     * @param resultCallback
     */
    public BindStart(CommandResultCallback resultCallback) {
        super(resultCallback, CommandConstant.COMMANDCODE_BIND_START, CommandConstant.ACTION_CHECK);
        byte[] data = new byte[]{0};
        setContentLen(BaseUtil.intToByteArray(data.length, 2));
        setContent(data);
    }

    /**
     * 设置uid
     * @param resultCallback
     */
    public BindStart(CommandResultCallback resultCallback, byte flag, long uid) {
        super(resultCallback, CommandConstant.COMMANDCODE_BIND_START, CommandConstant.ACTION_SET);
        byte[] data;
        if (flag == SET_UID){
            // The payload is the flag byte at index 0 followed by the id bytes; the width 64 is
            // passed to longToByte as it stands.
            byte[] uidBytes = BaseUtil.longToByte(uid, 64);
            data = new byte[uidBytes.length + 1];
            data[0] = flag;
            System.arraycopy(uidBytes, 0, data, 1, uidBytes.length);
        }else  if (flag==BIND_START){
            data = new byte[]{flag};
        }else{
            data = null;
        }
        setContentLen(BaseUtil.intToByteArray(data.length, 2));
        setContent(data);
    }


    /**
     * 设置uid
     *
     * @param resultCallback
     * @param uid
     * @param uidLen
     */
    public BindStart(CommandResultCallback resultCallback, byte flag, long uid, int uidLen) {
        super(resultCallback, CommandConstant.COMMANDCODE_BIND_START, CommandConstant.ACTION_SET);
        byte[] data;
        if (flag == SET_UID) {
            // Same layout as the other set constructor, but the caller chooses the width handed to
            // longToByte.
            byte[] uidBytes = BaseUtil.longToByte(uid, uidLen);
            data = new byte[uidBytes.length + 1];
            data[0] = flag;
            System.arraycopy(uidBytes, 0, data, 1, uidBytes.length);
        } else if (flag == BIND_START) {
            data = new byte[]{flag};
        } else {
            data = null;
        }
        setContentLen(BaseUtil.intToByteArray(data.length, 2));
        setContent(data);
    }

    @Override
    public int parse80BytesArray(int contentLen, byte[] content) {
        int result = 0;
        // Any non-empty reply is decoded over the whole array, from index 0 to content.length-1,
        // and stored as the user id. An empty reply returns -1 and leaves the stored id unchanged.
        if (contentLen>=1){
            long uid = BaseUtil.bytesToLong(content, 0, content.length-1);
            GlobalVarManager.getInstance().setUserUID(uid);
        }else{
            result =-1;
        }
        return result;
    }
}
