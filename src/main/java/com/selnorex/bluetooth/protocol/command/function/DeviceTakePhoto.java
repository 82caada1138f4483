package com.selnorex.bluetooth.protocol.command.function;

import android.text.TextUtils;

import com.selnorex.bluetooth.protocol.command.base.DeviceSendCommand;
import com.selnorex.bluetooth.utils.BaseUtil;

/**
 * Provides fixed frames for a device command: a send frame, success and failure replies, and a
 * check that received bytes exactly equal the send frame.
 */
public class DeviceTakePhoto implements DeviceSendCommand {
    private byte[] content;
    private static final String TAG = "DeviceTakePhoto";

    @Override
    public byte[] buildSendCommand() {

        if (content == null) {
            // Created on the first call and reused. Changing the returned array would also change
            // what compareContent accepts.
            content = new byte[]{
                    0x6F, (byte) 0xEF, (byte) 0x80, 0x04, 0x00,
                    0x03, 0x00, 0x00, 0x00, (byte) 0x8F
            };
        }
        return content;
    }

    @Override
    public byte[] respSuccessed() {
        // Success and failure replies differ only in the byte before 0x8F: 0x00 here, 0x01 in
        // respFailed.
        return new byte[]{
                0x6F, (byte) 0xEF, 0x71, 0x05, 0x00,
                0x03, 0x00, 0x00, 0x00, 0x00, (byte) 0x8F
        };
    }

    @Override
    public byte[] respFailed() {
        return new byte[]{
                0x6F, (byte) 0xEF, 0x71, 0x05, 0x00,
                0x03, 0x00, 0x00, 0x00, 0x01, (byte) 0x8F
        };
    }

    @Override
    public boolean compareContent(byte[] data) {

        String strReponse;
        String strSend;

        if (data == null || data.length < 0) {
            return false;
        }

        // Both arrays become hex strings compared case-insensitively, which amounts to exact byte
        // equality. An empty string means no match.
        strReponse = BaseUtil.bytesToHexString(data);
        strSend = BaseUtil.bytesToHexString(buildSendCommand());


        if (TextUtils.isEmpty(strReponse) || TextUtils.isEmpty(strSend)) {
            return false;
        }

        if (!strReponse.toLowerCase().equals(strSend.toLowerCase())){
            return false;
        }

        return true;
    }
}
