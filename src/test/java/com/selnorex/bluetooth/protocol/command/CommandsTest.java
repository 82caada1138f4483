/*
 * Drives the band's command classes end to end through the manager over Robolectric's Bluetooth.
 * Each test checks both the exact packets the band receives and how its answers land in the
 * commands, GlobalVarManager, GlobalDataManager and the listeners. Every test calls connect()
 * first, then tells the band what to answer for a command code before sending: the band answers a
 * 0x90 check only from what it was told, and anything else with an A1 status. Frames are 1E,
 * command, action, a two-byte little-endian length, content, 1F; sets go out with action 0x91 and
 * checks with 0x90. The events list gets one entry per finished command, such as "success
 * UserInfo", and the waits count it.
 */
package com.selnorex.bluetooth.protocol.command;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.selnorex.bluetooth.BandTestBase;
import com.selnorex.bluetooth.app.BluetoothApplicationContext;
import com.selnorex.bluetooth.bean.HeartData;
import com.selnorex.bluetooth.interfaces.HeartRateBloodOxygenListener;
import com.selnorex.bluetooth.manage.BluetoothListenerManager;
import com.selnorex.bluetooth.manage.GlobalDataManager;
import com.selnorex.bluetooth.manage.GlobalVarManager;
import com.selnorex.bluetooth.protocol.command.base.BaseCommand;
import com.selnorex.bluetooth.protocol.command.base.DeviceSendCommand;
import com.selnorex.bluetooth.protocol.command.bind.BindEnd;
import com.selnorex.bluetooth.protocol.command.bind.BindStart;
import com.selnorex.bluetooth.protocol.command.clear.ClearHeartData;
import com.selnorex.bluetooth.protocol.command.clear.ClearSleepData;
import com.selnorex.bluetooth.protocol.command.clear.ClearSportData;
import com.selnorex.bluetooth.protocol.command.count.HeartCount;
import com.selnorex.bluetooth.protocol.command.count.SportSleepCount;
import com.selnorex.bluetooth.protocol.command.data.DeviceDisplaySportSleep;
import com.selnorex.bluetooth.protocol.command.data.GetHeartData;
import com.selnorex.bluetooth.protocol.command.device.DateTime;
import com.selnorex.bluetooth.protocol.command.function.DeviceFindPhone;
import com.selnorex.bluetooth.protocol.command.function.DeviceMusic;
import com.selnorex.bluetooth.protocol.command.function.DeviceSetWeather;
import com.selnorex.bluetooth.protocol.command.function.DeviceSos;
import com.selnorex.bluetooth.protocol.command.function.DeviceTakePhoto;
import com.selnorex.bluetooth.protocol.command.push.CalanderPush;
import com.selnorex.bluetooth.protocol.command.push.EmailPush;
import com.selnorex.bluetooth.protocol.command.push.MsgCountPush;
import com.selnorex.bluetooth.protocol.command.push.PhoneNamePush;
import com.selnorex.bluetooth.protocol.command.push.SmsPush;
import com.selnorex.bluetooth.protocol.command.push.SocialPush;
import com.selnorex.bluetooth.protocol.command.setting.AutoSleep;
import com.selnorex.bluetooth.protocol.command.setting.AutoTrackHeartRate;
import com.selnorex.bluetooth.protocol.command.setting.GoalsSetting;
import com.selnorex.bluetooth.protocol.command.setting.HeartRateAlarm;
import com.selnorex.bluetooth.protocol.command.setting.SedentaryRemind;
import com.selnorex.bluetooth.protocol.command.setting.ShockSetting;
import com.selnorex.bluetooth.protocol.command.setting.SwitchSetting;
import com.selnorex.bluetooth.protocol.command.user.UserInfo;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The band's commands sent with AppsBluetoothManager to the band stand-in, and what comes back. */
@RunWith(RobolectricTestRunner.class)
public class CommandsTest extends BandTestBase {

    /**
     * Sends the commands as one queue, then waits until events has grown by one entry per command;
     * any other entry added meanwhile, such as the heart test's "mis", counts toward that total
     * too.
     */
    private void sendAll(BaseCommand... commands) {
        int before = events.size();
        manager.sendCommands(Arrays.asList(commands));
        assertTrue(host.await(() -> events.size() == before + commands.length));
    }

    private byte[] lastContent() {
        List<byte[]> received = band.received();
        byte[] packet = received.get(received.size() - 1);
        return Arrays.copyOfRange(packet, 5, packet.length - 1);
    }

    /**
     * Replays the bind screen's sequence and checks each frame; a plain BindStart then reads back
     * the UID that the fourth frame carried.
     */
    @Test
    public void bindCommandsGoAsTheBindScreenSendsThem() {
        connect();
        List<BaseCommand> list = Arrays.<BaseCommand>asList(new BindStart(callback, (byte) 1, 0L),
                new UserInfo(callback, 5, 0, 20, 170, 650),
                new DateTime(callback, 7, 2026, 12, 10, 9, 30, 5),
                new BindStart(callback, (byte) 0, 1L, 32), new BindEnd(callback, (byte) 1));
        // The list goes out in the order given, so events must list the five successes in that
        // same order.
        manager.sendCommandsNoBind(list);
        assertTrue(host.await(() -> events.size() == 5));
        assertEquals(Arrays.asList("success BindStart", "success UserInfo", "success DateTime", "success BindStart",
                "success BindEnd"), events);
        List<byte[]> received = band.received();
        assertArrayEquals(hex("1E93910100011F"), received.get(0));
        // UserInfo's content is 00 14 AA 8A 02: 20 as 0x14, 170 as 0xAA and 650 as the
        // little-endian pair 8A 02; the first argument, 5, is not in the frame.
        assertArrayEquals(hex("1E309105000014AA8A021F"), received.get(1));
        // DateTime carries 2026 as EA 07 little-endian, then 12, 10, 9, 30 (0x1E) and 5, one byte
        // each, for a length of 7.
        assertArrayEquals(hex("1E04910700EA070C0A091E051F"), received.get(2));
        // The second BindStart's content is 00 followed by the UID 1 as four little-endian bytes,
        // 01 00 00 00; the 32 does not appear.
        assertArrayEquals(hex("1E9391050000010000001F"), received.get(3));
        assertArrayEquals(hex("1E94910100011F"), received.get(4));

        // Bytes 6 to 9 of that frame are 01 00 00 00, which the band returns as one A0 packet when
        // 0x93 is checked, so the UID reads back as 1.
        band.answer(0x93, Arrays.copyOfRange(received.get(3), 6, 10));
        sendAll(new BindStart(callback));
        assertEquals(1L, GlobalVarManager.getInstance().getUserUID());
    }

    @Test
    public void todaysTotalsReachGlobalVarManager() {
        connect();
        // Seven four-byte little-endian fields: 10 27 00 00 is 10000 steps, 20 A1 07 00 is
        // 0x0007A120 = 500000 calories, 48 00 00 00 is 72 bpm, and the last field's bytes 05 00 03
        // 00 give mood 5 and tired 3.
        band.answer(0x57, hex("10270000" + "20A10700" + "88130000" + "E0010000" + "3C000000" + "48000000" + "05000300"));
        sendAll(new DeviceDisplaySportSleep(callback));
        GlobalVarManager values = GlobalVarManager.getInstance();
        assertEquals("success DeviceDisplaySportSleep", events.get(0));
        assertEquals(10000, values.getDeviceDisplayStep());
        assertEquals(500000, values.getDeviceDisplayCalorie());
        assertEquals(5000, values.getDeviceDisplayDistance());
        assertEquals(480, values.getDeviceDisplaySleep());
        assertEquals(60, values.getDeviceDisplaySport());
        assertEquals(72, values.getDeviceDisplayHeartRate());
        assertEquals(5, values.getDeviceDisplayMood());
        assertEquals(3, values.getDeviceDisplayTired());
    }

    @Test
    public void settingsAreSetAndReadBack() {
        connect();
        // Seven sets with action 0x91; the expected frames below show each argument's bytes, for
        // example SedentaryRemind's step 100 as 64 00, and HeartRateAlarm's switch as the final 01
        // after 170 (0xAA) and 55 (0x37).
        sendAll(new SedentaryRemind(callback, (byte) 0x9F, (byte) 60, (byte) 9, (byte) 0, (byte) 18, (byte) 0, 100),
                new AutoSleep(callback, (byte) 22, (byte) 30, (byte) 7, (byte) 0, (byte) 1),
                new AutoTrackHeartRate(callback, AutoTrackHeartRate.FIFTEEN_MINUTE),
                new GoalsSetting(callback, (byte) 0, 100, (byte) 1),
                new HeartRateAlarm(callback, true, (byte) 170, (byte) 55),
                new ShockSetting(callback, (byte) 1, ShockSetting.SHOCK_INTENSITY_HIGH),
                new SwitchSetting(callback, 3, (byte) 0x45, (byte) 0x14, (byte) 0));
        assertFalse(events.toString().contains("fail"));
        String[] sets = {"1E5E9108009F3C0900120064001F", "1E58910500161E0700011F", "1E5C9101000F1F",
                "1E50910400006400011F", "1E5D910300AA37011F", "1E0A91020001021F", "1E909103004514001F"};
        List<byte[]> received = band.received();
        // Received index i lines up with sets[i] because the sets went out as one queue in this
        // order.
        for (int i = 0; i < sets.length; i++) {
            assertArrayEquals(hex(sets[i]), received.get(i));
        }

        // Each check is answered with the content its set carried, sliced from the frames between
        // the header and the 1F, so the read-back values can be compared with what was set.
        band.answer(0x5E, Arrays.copyOfRange(received.get(0), 5, 13));
        band.answer(0x58, Arrays.copyOfRange(received.get(1), 5, 10));
        band.answer(0x5C, Arrays.copyOfRange(received.get(2), 5, 6));
        // Goals come as five three-byte groups: the step group 64 00 01 reads back as a goal of
        // 10000 with flag 1, C8 00 00 as 200 calories and the last group 3C 00 00 as active time
        // 60.
        band.answer(0x50, hex("640001" + "C80000" + "881300" + "E00100" + "3C0000"));
        band.answer(0x5D, Arrays.copyOfRange(received.get(4), 5, 8));
        band.answer(0x0A, hex("02"));
        band.answer(0x90, hex("4514"));
        // Commands built with only the callback send checks; their parsed values are read
        // afterwards from these instances or from GlobalVarManager.
        SedentaryRemind sedentary = new SedentaryRemind(callback);
        HeartRateAlarm alarm = new HeartRateAlarm(callback);
        // The intensity-type ShockSetting reads the 02 answer for 0x0A as SHOCK_INTENSITY_HIGH,
        // the level that was set.
        ShockSetting shock = new ShockSetting(callback, ShockSetting.SHOCK_INTENSITY_TYPE);
        sendAll(sedentary, new AutoSleep(callback), new AutoTrackHeartRate(callback), new GoalsSetting(callback),
                alarm, shock, new SwitchSetting(callback));
        assertFalse(events.toString().contains("fail"));
        assertTrue(sedentary.isRemindSwitch() && sedentary.isMon() && sedentary.isFri() && !sedentary.isSun());
        assertEquals(60, sedentary.getFrequencyTime());
        assertEquals(18, sedentary.getEndHour());
        assertEquals(100, sedentary.getStep());
        GlobalVarManager values = GlobalVarManager.getInstance();
        assertEquals(22, values.getEnterSleepHour());
        assertEquals(30, values.getEnterSleepMin());
        assertEquals(7, values.getQuitSleepHour());
        assertEquals(1, values.getRemindSleepCycle());
        assertEquals(15, values.getAutoHeartRateTime());
        assertEquals(10000, values.getStepGoalsValue());
        assertEquals(1, values.getStepGoalsFlag());
        assertEquals(200, values.getCalorieGoalsValue());
        assertEquals(60, values.getActiveTimeGoalsValue());
        assertTrue(alarm.isAlarmSwitch());
        assertEquals(170, alarm.getAlarmUp());
        assertEquals(55, alarm.getAlarmDown());
        assertEquals(ShockSetting.SHOCK_INTENSITY_HIGH, shock.getIntensityLevel());
        assertTrue(values.isAntiLostSwitch() && values.isSleepSwitch() && values.isSmsSwitch());
        assertFalse(values.isAutoSyncSwitch() || values.isSocialSwitch() || values.isMailSwitch());
        assertTrue(values.isSedentarySwitch() && values.isSecondRemindSwitch());
        // answer replaces the stored content for 0x0A, so the mode-type ShockSetting sent next
        // receives 01 03 as its mode content.
        band.answer(0x0A, hex("0103"));
        ShockSetting mode = new ShockSetting(callback, ShockSetting.SHOCK_MODE_TYPE);
        sendAll(mode);
        assertFalse(events.toString().contains("fail"));
        assertArrayEquals(hex("0103"), mode.getModeContent());
    }

    @Test
    public void aMalformedAnswerFailsTheCommand() {
        connect();
        // AutoSleep's set carries five bytes, but this answer has only four, so the command
        // reports fail instead of parsing it.
        band.answer(0x58, hex("16000700"));
        sendAll(new AutoSleep(callback));
        assertEquals("fail AutoSleep", events.get(0));
    }

    @Test
    public void countsOfSportSleepAndHeartRecords() {
        connect();
        // The content is the type byte (00 for sport), then the count as four little-endian bytes:
        // 2A 00 00 00 = 42.
        band.answer(0x52, hex("00" + "2A000000"));
        SportSleepCount sport = new SportSleepCount(callback, SportSleepCount.SPORT_TYPE, 1L);
        sendAll(sport);
        // The 0x52 answer is replaced between sends because the band keeps one list per command
        // code; type 01 is sleep, and 07 00 00 00 gives 7.
        band.answer(0x52, hex("01" + "07000000"));
        sendAll(new SportSleepCount(callback, SportSleepCount.SLEEP_TYPE, 1L));
        // 2C 01 00 00 is 0x12C = 300 heart records.
        band.answer(0x59, hex("2C010000"));
        HeartCount heart = new HeartCount(callback, HeartCount.TYPE_HEART_RATE, 1L);
        sendAll(heart);
        // The first check carries type 00, then the 1L as four little-endian bytes.
        assertArrayEquals(hex("1E5290050000010000001F"), band.received().get(0));
        assertEquals(42L, sport.getCountTotal());
        assertEquals(42L, GlobalVarManager.getInstance().getSportCount());
        assertEquals(7L, GlobalVarManager.getInstance().getSleepCount());
        assertEquals(300L, heart.getCountTotal());
    }

    /**
     * Builds an eleven-byte heart record: the index in byte 1 (the band reads bytes 1 and 2 as a
     * little-endian index, and byte 2 stays 0 here), the timestamp 00 E1 F5 05 = 100000000 in
     * bytes 3 to 6, and the bpm in byte 7.
     */
    private static byte[] heartRecord(int index, int bpm) {
        byte[] record = hex("00" + "0000" + "00E1F505" + "00000000");
        record[1] = (byte) index;
        record[7] = (byte) bpm;
        return record;
    }

    @Test
    public void heartHistoryComesInOneTransferAndMissingRecordsAreFetchedByIndex() {
        connect();
        // Records 1, 2, 4 and 5 go out as A0 packets, followed by the A1 that ends the transfer,
        // which leaves a gap at index 3.
        band.transfer(0x5B, heartRecord(1, 70), heartRecord(2, 71), heartRecord(4, 73), heartRecord(5, 74));
        final List<Integer> missing = new ArrayList<>();
        GetHeartData byTime = new GetHeartData(callback, 0, GetHeartData.TYPE_HEART_RATE, 0L);
        // The missing indexes reach this callback; its "mis" entry also goes into events.
        byTime.setDataMisResultCallback((command, indexs) -> {
            missing.addAll(indexs);
            events.add("mis");
        });
        sendAll(byTime);
        assertEquals(Arrays.asList(3), missing);
        assertEquals(4, GlobalDataManager.getInstance().getHeartDatas().size());

        // All five records are now on hand, so a request for a single index can be served.
        band.transfer(0x5B, heartRecord(1, 70), heartRecord(2, 71), heartRecord(3, 72), heartRecord(4, 73), heartRecord(5, 74));
        List<BaseCommand> fetch = byTime.getIndexsCommands(missing);
        events.clear();
        manager.sendCommands(fetch);
        assertTrue(host.await(() -> events.contains("success GetHeartData")));
        // The fetch asks with mode 00, index 03 00 and timestamp 00 00 00 00; given a nonzero
        // index, the band returns only the matching record and no closing A1.
        assertArrayEquals(hex("1E5B900700" + "00030000000000" + "1F"), band.received().get(1));
        List<HeartData> datas = GlobalDataManager.getInstance().getHeartDatas();
        assertEquals(5, datas.size());
        HeartData third = null;
        // The record is looked up by id because the list's order is not asserted.
        for (HeartData data : datas) {
            if (data.id == 3) {
                third = data;
            }
        }
        assertEquals(72, third.heartRate_value);
        assertEquals(100000000L, third.time_stamp);

        events.clear();
        // Fetching the whole history again succeeds and still leaves five records, so the records
        // already stored are not added a second time.
        sendAll(new GetHeartData(callback, 0, GetHeartData.TYPE_HEART_RATE, 0L));
        assertEquals("success GetHeartData", events.get(0));
        assertEquals(5, GlobalDataManager.getInstance().getHeartDatas().size());
    }

    @Test
    public void clearingCommands() {
        connect();
        sendAll(new ClearSportData(callback), new ClearSleepData(callback), new ClearHeartData(callback));
        assertEquals(Arrays.asList("success ClearSportData", "success ClearSleepData", "success ClearHeartData"), events);
        // Each clear is a 0x91 set with the single content byte 00, acknowledged by an A1 with
        // status 0.
        assertArrayEquals(hex("1E53910100001F"), band.received().get(0));
        assertArrayEquals(hex("1E55910100001F"), band.received().get(1));
        assertArrayEquals(hex("1E5A910100001F"), band.received().get(2));
    }

    @Test
    public void pushesReachTheBandWholeEvenWhenLongerThanOnePiece() {
        connect();
        // At 44 bytes, this text makes a frame longer than one 20-byte piece, so the band has to
        // join several writes into one packet.
        byte[] sms = "Mum: dinner at seven, bring the bread please".getBytes(StandardCharsets.UTF_8);
        BaseCommand[] pushes = {new PhoneNamePush(callback, PhoneNamePush.Incoming_Call_type, "Mum\0".getBytes(StandardCharsets.UTF_8)),
                new SmsPush(callback, SmsPush.SMS_CONTENT_TYPE, sms),
                new SocialPush(callback, SocialPush.CONTENT_TYPE, "你好，明天见".getBytes(StandardCharsets.UTF_8)),
                new EmailPush(callback, EmailPush.NAME_TYPE, "boss@example.com".getBytes(StandardCharsets.UTF_8)),
                new CalanderPush(callback, CalanderPush.CONTENT_TYPE, "Dentist 10:00".getBytes(StandardCharsets.UTF_8)),
                new MsgCountPush(callback, MsgCountPush.SMS_MSG_TYPE, (byte) 3)};
        sendAll(pushes);
        assertFalse(events.toString().contains("fail"));
        for (int i = 0; i < pushes.length; i++) {
            // Each frame must equal what the command itself builds, which checks framing and piece
            // joining rather than fixed bytes.
            assertArrayEquals(pushes[i].buildCommand(), band.received().get(i));
        }
        // Seven bytes beyond the text: the six framing bytes plus one more content byte.
        assertEquals(sms.length + 7, band.received().get(1).length);
        // The calendar push goes out under command code 0x75.
        assertEquals(0x75, band.received().get(4)[1]);
    }

    @Test
    public void weatherIsSetOnTheBand() {
        connect();
        sendAll(new DeviceSetWeather(callback, DeviceSetWeather.Sunny, (byte) 25, DeviceSetWeather.Centigrade,
                (byte) 28, (byte) 18, "Shenzhen"));
        assertEquals("success DeviceSetWeather", events.get(0));
        // The content is 00 19 00 1C 12 followed by the city's eight ASCII bytes, 13 (0x0D) in
        // all; 25, 28 and 18 become 0x19, 0x1C and 0x12.
        assertArrayEquals(hex("1EE2910D00" + "0019001C12" + "5368656E7A68656E" + "1F"),
                band.received().get(0));
    }

    @Test
    public void functionsTheBandStartsReachTheFunctionListener() {
        final List<DeviceSendCommand> functions = new ArrayList<>();
        // The listener is set before connect() so it is already in place when the band's own
        // packets arrive.
        BluetoothListenerManager.getInstance().setFunctionListener(functions::add);
        connect();
        // band.send notifies the packet in 20-byte pieces on E002, as if the band had started it.
        band.send(new DeviceFindPhone().buildSendCommand());
        band.send(new DeviceSos().buildSendCommand());
        band.send(new DeviceTakePhoto().buildSendCommand());
        // A raw frame with different first and last bytes; it must come out as a DeviceMusic whose
        // control type is MUSIC_NEXT.
        band.send(hex("6FD0800100038F"));
        assertTrue(host.await(() -> functions.size() == 4));
        assertTrue(functions.get(0) instanceof DeviceFindPhone);
        assertTrue(functions.get(1) instanceof DeviceSos);
        assertTrue(functions.get(2) instanceof DeviceTakePhoto);
        assertEquals(DeviceMusic.MUSIC_NEXT, ((DeviceMusic) functions.get(3)).getControlType());

        // Nothing else has been written in this test, so this reply is the band's first received
        // packet.
        manager.sendByteContentToDevice(functions.get(0).respSuccessed());
        assertArrayEquals(new DeviceFindPhone().respSuccessed(), band.received().get(0));

        // without the SOS function set the band's function packets are not taken
        BluetoothApplicationContext.getInstance().initBluetoothFunction(false);
        try {
            // After the drop, the "ready" event shows the app is linked again before the next
            // packet is sent.
            band.dropLink();
            assertTrue(host.await(() -> events.contains("ready " + band.address)));
            band.send(new DeviceFindPhone().buildSendCommand());
            // Moves the host clock on by 100 so the packet has time to be handled before the count
            // is checked.
            host.advance(100);
            assertEquals(4, functions.size());
        } finally {
            // Restored in finally because BluetoothApplicationContext is a shared instance, and
            // the other tests run with the function on.
            BluetoothApplicationContext.getInstance().initBluetoothFunction(true);
        }
    }

    @Test
    public void liveHeartRateAndBloodOxygenReachTheirListener() {
        BluetoothApplicationContext.getInstance().initConfigTime(300, true, 1000, 2, 1000, 100, 20000, 1);
        final List<String> values = new ArrayList<>();
        BluetoothListenerManager.getInstance().addHeartRateBloodOxygenListener(new HeartRateBloodOxygenListener() {
            @Override
            public void onHeartRateAvailable(int heartRateValue) {
                values.add("heart " + heartRateValue);
            }

            @Override
            public void onBloodOxygenAvailable(int bloodOxygenValue) {
                values.add("oxygen " + bloodOxygenValue);
            }
        });
        connect();
        // Right after connecting, the heart-rate notification is still off; the app turns it on
        // later, which the next await waits for.
        assertFalse(band.isHeartRateOn());
        assertTrue(host.await(band::isHeartRateOn));
        // The band drops these notifications while heart rate is off, so they are sent only after
        // the await.
        band.notifyHeartRate(72);
        band.notifyBloodOxygen(98);
        assertTrue(host.await(() -> values.size() == 2));
        assertEquals(Arrays.asList("heart 72", "oxygen 98"), values);
    }
}
