/*
 * Builds the music-control frames: a request whose sixth byte carries a type code, a status reply
 * holding the play state and UTF-8 track name, and a fixed failure reply. compareContent matches
 * received bytes against each of the five control requests and stores which one matched in
 * controlType, read through getControlType. respSuccessed reads playing and trackName, so both
 * setters must run before it is called.
 */
package com.selnorex.bluetooth.protocol.command.function;

import android.text.TextUtils;

import com.selnorex.bluetooth.protocol.command.base.DeviceSendCommand;
import com.selnorex.bluetooth.utils.BaseUtil;

public class DeviceMusic implements DeviceSendCommand {
    public static final byte MUSIC_PLAY = 0;//播放
    public static final byte MUSIC_PAUSE = 1;//暂停
    public static final byte MUSIC_PRE = 2;//上一首
    public static final byte MUSIC_NEXT = 3;//下一首
    public static final byte MUSIC_QUERY = 4;
    /**
     * Play-state codes that respSuccessed writes as the first content byte. They share the values
     * 1 and 0 with MUSIC_PAUSE and MUSIC_PLAY.
     */
    public static final byte MUSIC_PAUSEING = 1;
    public static final byte MUSIC_PLAYING = 0;
    public static final byte MUSIC_FAILED = 2;
    public static final byte MUSIC_NONE = -1;
    private static final String TAG = "DeviceMusic";
    /**
     * artistName, position and duration are only stored and returned by getters. No frame built
     * here includes them.
     */
    private String artistName;
    private String trackName;
    private long position;
    private boolean playing;
    private long duration;
    /**
     * Written only when compareContent matches. It starts at 0, the same value as MUSIC_PLAY, and
     * keeps its last value when a later comparison fails.
     */
    private byte controlType;

    @Override
    public byte[] buildSendCommand() {
        // Same bytes as buildControlCommand(MUSIC_PLAY), so compareContent reports this frame as
        // MUSIC_PLAY.
        return new byte[]{
                0x6F, (byte) 0xD0, (byte) 0x80, 0x01, 0x00, 0x00,
                (byte) 0x8F
        };
    }

    public byte[] buildControlCommand(byte type) {
        return new byte[]{
                0x6F, (byte) 0xD0, (byte) 0x80, 0x01, 0x00, type,
                (byte) 0x8F
        };
    }

    @Override
    public byte[] respSuccessed() {
        byte[] content;
        byte[] data;
        // The play flag picks the state byte that leads the track-name content.
        if (playing) {
            content = getTrackNameContent(MUSIC_PLAYING, trackName);
        } else {
            content = getTrackNameContent(MUSIC_PAUSEING, trackName);
        }

        // Without a usable track name the reply falls back to this fixed 7-byte frame, with 0xFF
        // as its only content byte.
        if (content == null) {
            data = new byte[]{
                    0x6F, (byte) 0xD0, 0x71, 0x01, 0x00, (byte) 0xFF,
                    (byte) 0x8F
            };
        } else {
            // Six bytes frame the content: three leading bytes, a 2-byte length, and a closing
            // byte. Example: trackName "Hi" while playing gives content {0x00,'H','i'} of 3 bytes,
            // so data is 9 bytes. The length of 3 goes at indexes 3–4, the content at 5–7, and
            // 0x8F at index 8.
            data = new byte[6 + content.length];
            byte[] lenght = BaseUtil.intToByteArray(content.length, 2);
            data[0] = 0x6F;
            data[1] = (byte) 0xD0;
            data[2] = 0x71;
            System.arraycopy(lenght, 0, data, 3, lenght.length);
            System.arraycopy(content, 0, data, 5, content.length);
            data[content.length + 6 - 1] = (byte) 0x8F;
        }


        return data;
    }

    private byte[] getTrackNameContent(byte type, String trackName) {
        byte[] buffer = null;
        try {

            // A null or empty name returns null. An encoding exception also leaves buffer null.
            // Either case sends respSuccessed to its fallback frame.
            if (TextUtils.isEmpty(trackName)) {
                return null;
            }

            byte[] content = trackName.getBytes("utf-8");
            buffer = new byte[content.length + 1];
            buffer[0] = type;
            System.arraycopy(content, 0, buffer, 1, content.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return buffer;
    }


    @Override
    public byte[] respFailed() {
        return new byte[]{
                0x6F, (byte) 0xD0, 0x71, 0x01, 0x00, 0x02,
                (byte) 0x8F
        };
    }

    @Override
    public boolean compareContent(byte[] data) {
        String strData;
        String strControl0;
        String strControl1;
        String strControl2;
        String strControl3;
        String strControl4;
        boolean isSucce = false;


        if (data == null || data.length < 0) {
            return false;
        }
        strData = BaseUtil.bytesToHexString(data);

        if (TextUtils.isEmpty(strData)) {
            return false;
        }

        strData = strData.toLowerCase();

        // All five candidates are rebuilt on every call. Their type bytes are distinct, so at most
        // one can match the received hex.
        strControl0 = BaseUtil.bytesToHexString(buildControlCommand(MUSIC_PLAY));
        strControl1 = BaseUtil.bytesToHexString(buildControlCommand(MUSIC_PAUSE));
        strControl2 = BaseUtil.bytesToHexString(buildControlCommand(MUSIC_PRE));
        strControl3 = BaseUtil.bytesToHexString(buildControlCommand(MUSIC_NEXT));
        strControl4 = BaseUtil.bytesToHexString(buildControlCommand(MUSIC_QUERY));

        if (strData.equalsIgnoreCase(strControl0)) {
            isSucce = true;
            controlType = MUSIC_PLAY;
        } else if (strData.equalsIgnoreCase(strControl1)) {
            isSucce = true;
            controlType = MUSIC_PAUSE;
        } else if (strData.equalsIgnoreCase(strControl2)) {
            isSucce = true;
            controlType = MUSIC_PRE;
        } else if (strData.equalsIgnoreCase(strControl3)) {
            isSucce = true;
            controlType = MUSIC_NEXT;
        } else if (strData.equalsIgnoreCase(strControl4)) {
            isSucce = true;
            controlType = MUSIC_QUERY;
        }

        return isSucce;
    }

    public byte getControlType() {
        return controlType;
    }

    public void setTrackName(String trackName) {
        this.trackName = trackName;
    }

    public void setArtistName(String artistName) {
        this.artistName = artistName;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public void setPosition(long position) {
        this.position = position;
    }

    public String getTrackName() {
        return trackName;
    }

    public String getArtistName() {
        return artistName;
    }

    public long getDuration() {
        return duration;
    }

    public long getPosition() {
        return position;
    }

    public boolean isPlaying() {
        return playing;
    }
}
