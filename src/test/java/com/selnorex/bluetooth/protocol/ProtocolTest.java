/*
 * Builds command frames and checks their bytes, parses payloads back into command fields and
 * GlobalVarManager, and feeds a reply split into pieces through PackRecevieHelper to see it joined
 * again. Every frame shown has the same layout: a 0x1E head, the command id, a byte that is 0x91
 * on a set, 0x90 on a read and 0xA0 on a reply, a two-byte little-endian payload length, the
 * payload, and a 0x1F tail. setUp initialises the SDK's application context before any command is
 * built.
 */
package com.selnorex.bluetooth.protocol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.selnorex.bluetooth.app.BluetoothApplicationContext;
import com.selnorex.bluetooth.bean.DeviceTimeFormat;
import com.selnorex.bluetooth.manage.GlobalVarManager;
import com.selnorex.bluetooth.protocol.command.base.BaseResp;
import com.selnorex.bluetooth.protocol.command.bind.BindStart;
import com.selnorex.bluetooth.protocol.command.data.DeviceDisplaySportSleep;
import com.selnorex.bluetooth.protocol.command.setting.SedentaryRemind;
import java.util.Arrays;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The framed protocol: commands as the band reads them, replies as the SDK joins and parses them. */
@RunWith(RobolectricTestRunner.class)
public class ProtocolTest {

    @Before
    public void setUp() {
        BluetoothApplicationContext.getInstance().init(RuntimeEnvironment.getApplication());
    }

    /**
     * Casts each int to a byte, so values above 127 such as 0x9F can be written as they read.
     */
    private static byte[] bytes(int... values) {
        byte[] b = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            b[i] = (byte) values[i];
        }
        return b;
    }

    @Test
    public void sedentaryRemindSetIsFramedAndReadsBackTheSameSetting() {
        // switch on (bit 7), Monday to Friday (bits 0-4), every 60 min, 09:00-18:00, 100 steps
        SedentaryRemind set = new SedentaryRemind(null, (byte) 0x9F, (byte) 60,
                (byte) 9, (byte) 0, (byte) 18, (byte) 0, 100);
        // The payload length is 8 (0x08, 0x00), and the step count 100 takes two little-endian
        // bytes, 100 and 0, just before the tail.
        byte[] frame = set.buildCommand();
        assertArrayEquals(bytes(0x1E, 0x5E, 0x91, 0x08, 0x00, 0x9F, 60, 9, 0, 18, 0, 100, 0, 0x1F), frame);

        SedentaryRemind check = new SedentaryRemind(null);
        // The read request carries a one-byte payload.
        assertArrayEquals(bytes(0x1E, 0x5E, 0x90, 0x01, 0x00, 0x00, 0x1F), check.buildCommand());
        // Bytes 5 to 12 are exactly the set frame's 8-byte payload, so parsing them must give back
        // every field that was set.
        assertEquals(0, check.parse80BytesArray(8, Arrays.copyOfRange(frame, 5, 13)));
        assertTrue(check.isRemindSwitch());
        assertTrue(check.isMon() && check.isTues() && check.isWed() && check.isThurs() && check.isFri());
        assertFalse(check.isSat() || check.isSun());
        assertEquals(60, check.getFrequencyTime());
        assertEquals(9, check.getStartHour());
        assertEquals(18, check.getEndHour());
        assertEquals(100, check.getStep());
        // The cycle string lists the bits from bit 0 up to bit 7. 0x9F is 10011111 in binary, so
        // read backwards it gives 11111001.
        assertEquals("11111001", check.getCycleTimeString());

        // A payload shorter than 8 bytes is rejected with -1.
        assertEquals(-1, check.parse80BytesArray(7, new byte[7]));
        // 70000 steps don't fit in the two step bytes, and the frame carries 0 there rather than
        // the low 16 bits of 70000.
        byte[] tooMany = new SedentaryRemind(null, (byte) 0x80, (byte) 1, (byte) 0, (byte) 0, (byte) 1, (byte) 0, 70000).buildCommand();
        assertEquals(0, tooMany[11]);
        assertEquals(0, tooMany[12]);
    }

    @Test
    public void bindStartSetsAFourByteUidAndItsCheckStoresTheBandsUid() {
        // With 32 the UID goes into four little-endian bytes (1 becomes 01 00 00 00) after a
        // leading 0x00, which makes the payload length 5.
        assertArrayEquals(bytes(0x1E, 0x93, 0x91, 0x05, 0x00, 0x00, 0x01, 0x00, 0x00, 0x00, 0x1F),
                new BindStart(null, BindStart.SET_UID, 1L, 32).buildCommand());
        // Without the width the UID takes eight little-endian bytes and the payload length is 9,
        // so 0x0102 becomes 02 01 00 00 00 00 00 00.
        assertArrayEquals(bytes(0x1E, 0x93, 0x91, 0x09, 0x00, 0x00, 0x02, 0x01, 0, 0, 0, 0, 0, 0, 0x1F),
                new BindStart(null, BindStart.SET_UID, 0x0102L).buildCommand());
        // BIND_START sends a single payload byte, 0x01.
        assertArrayEquals(bytes(0x1E, 0x93, 0x91, 0x01, 0x00, 0x01, 0x1F),
                new BindStart(null, BindStart.BIND_START, 0L).buildCommand());

        // The band's four bytes 78 56 34 12 are read little-endian as 0x12345678 and stored as the
        // user UID.
        assertEquals(0, new BindStart(null).parse80BytesArray(4, bytes(0x78, 0x56, 0x34, 0x12)));
        assertEquals(0x12345678L, GlobalVarManager.getInstance().getUserUID());
    }

    @Test
    public void timeDisplayFormatWritesWhatItReads() {
        // Parsing ignores case and writing gives upper case, keeping the newline.
        assertEquals("TIME+DATE\n24-H", new DeviceTimeFormat().praseTimeFormat("time+date\n24-h").timeFormatToString());
        assertEquals("DATE", new DeviceTimeFormat().praseTimeFormat("DATE").timeFormatToString());
    }

    @Test
    public void todaysTotalsSplitInTwentyBytePiecesAreJoinedAndParsed() {
        byte[] content = bytes(
                0x10, 0x27, 0, 0,       // 10000 steps
                0x20, 0xA1, 0x07, 0,    // 500000 calories
                0x88, 0x13, 0, 0,       // 5000 m
                0xE0, 0x01, 0, 0,       // 480 min sleep
                0x3C, 0, 0, 0,          // 60 min sport
                0x48, 0, 0, 0,          // 72 bpm
                0x05, 0, 0x03, 0);      // mood 5, tired 3
        // Six bytes surround the payload: head, command id, reply byte and two length bytes before
        // it, and the tail after it. So 28 bytes of content make a 34-byte frame.
        byte[] reply = new byte[content.length + 6];
        reply[0] = 0x1E;
        reply[1] = 0x57;
        reply[2] = (byte) 0xA0;
        reply[3] = (byte) content.length;
        System.arraycopy(content, 0, reply, 5, content.length);
        reply[reply.length - 1] = 0x1F;

        PackRecevieHelper helper = PackRecevieHelper.getInstance();
        // Resets the shared helper so that an earlier packet cannot leak into this join.
        helper.recevieInit();
        // The frame arrives as a 20-byte piece and a 14-byte piece, and only the second completes
        // it.
        BaseResp first = helper.handlePack(Arrays.copyOfRange(reply, 0, 20));
        assertEquals(PackageConstant.RECEVIE_START, first.getStep());
        BaseResp last = helper.handlePack(Arrays.copyOfRange(reply, 20, reply.length));
        assertEquals(PackageConstant.RECEVIE_END, last.getStep());
        assertArrayEquals(reply, last.getResp());

        byte[] resp = last.getResp();
        // Rebuilds the length from its two little-endian bytes: 28 + (0 << 8) = 28.
        int length = (resp[3] & 0xff) + ((resp[4] & 0xff) << 8);
        DeviceDisplaySportSleep command = new DeviceDisplaySportSleep(null);
        assertEquals(0, command.parse80BytesArray(length, Arrays.copyOfRange(resp, 5, 5 + length)));
        assertEquals(10000, GlobalVarManager.getInstance().getDeviceDisplayStep());
        // The content's last group gives tired 3.
        assertEquals(3, GlobalVarManager.getInstance().getDeviceDisplayTired());

        // Fewer bytes than the content needs are rejected with -1.
        assertEquals(-1, command.parse80BytesArray(6, new byte[6]));
        // a piece with no head outside a packet is dropped
        assertEquals(PackageConstant.RECEVIE_ERROT, helper.handlePack(bytes(0x01, 0x02, 0x1F)).getStep());

        // a middle piece may begin with the head byte and end with the tail byte
        byte[] big = new byte[46];
        big[0] = 0x1E;
        big[1] = 0x57;
        big[2] = (byte) 0xA0;
        big[3] = 40;
        big[20] = 0x1E;
        big[39] = 0x1F;
        big[45] = 0x1F;
        // The total of 40 + 6 = 46 bytes is reached only with the third piece. Until then the 0x1E
        // at byte 20 and the 0x1F at byte 39 are taken as data, so the middle piece reports
        // RECEVIE_ING.
        assertEquals(PackageConstant.RECEVIE_START, helper.handlePack(Arrays.copyOfRange(big, 0, 20)).getStep());
        assertEquals(PackageConstant.RECEVIE_ING, helper.handlePack(Arrays.copyOfRange(big, 20, 40)).getStep());
        assertArrayEquals(big, helper.handlePack(Arrays.copyOfRange(big, 40, 46)).getResp());
    }
}
