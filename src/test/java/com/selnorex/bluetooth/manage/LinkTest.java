/*
 * Drives AppsBluetoothManager through scanning, connecting, sending commands, reconnecting,
 * switching Bluetooth, bonding, the connection-check alarm, unbinding and logging. Each test
 * checks what reaches the Band and what comes back through the listeners. Timing relies on the
 * short values set in BandTestBase: host.advance moves the clock and host.await waits until a
 * condition holds. Recorded events are compared as ordered lists, so both their order and their
 * count matter.
 */
package com.selnorex.bluetooth.manage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;
import com.selnorex.bluetooth.BandTestBase;
import com.selnorex.bluetooth.app.BluetoothApplicationContext;
import com.selnorex.bluetooth.bean.BluetoothScanDevice;
import com.selnorex.bluetooth.config.BluetoothConfig;
import com.selnorex.bluetooth.interfaces.BluetoothManagerBondReceiverListener;
import com.selnorex.bluetooth.interfaces.BluetoothManagerScanListener;
import com.selnorex.bluetooth.interfaces.BluetoothStateListener;
import com.selnorex.bluetooth.protocol.command.base.BaseCommand;
import com.selnorex.bluetooth.protocol.command.data.DeviceDisplaySportSleep;
import com.selnorex.bluetooth.protocol.command.device.DateTime;
import com.selnorex.bluetooth.protocol.command.setting.SedentaryRemind;
import com.selnorex.bluetooth.utils.TextLogger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;
import standin.Host;

/** The SDK's link jobs, from AppsBluetoothManager's public calls to the band stand-in and back. */
@RunWith(RobolectricTestRunner.class)
public class LinkTest extends BandTestBase {
    @Test
    public void scanFindsTheBandUntilThePeriodEndsOrItIsCancelled() {
        final List<BluetoothScanDevice> found = new ArrayList<>();
        final boolean[] ended = {false};
        BluetoothListenerManager.getInstance().addScanListener(new BluetoothManagerScanListener() {
            @Override
            public void onDeviceFound(BluetoothScanDevice device) {
                found.add(device);
            }

            @Override
            public void onDeviceScanEnd() {
                ended[0] = true;
            }
        });
        // The Band advertises at -58, so the scan result's RSSI can be checked against that exact
        // value.
        band.advertise(-58);
        manager.startDiscovery();
        assertTrue(host.await(() -> found.size() == 1));
        assertEquals("Callaro B1", found.get(0).getBluetoothDevice().getName());
        assertEquals(band.address, found.get(0).getBluetoothDevice().getAddress());
        assertEquals(-58, found.get(0).getRssi());
        // The scan period is 20 s from the config in setUp. At 19 s the end callback has not
        // fired, and one more second fires it.
        host.advance(19000);
        assertFalse(ended[0]);
        host.advance(1000);
        assertTrue(ended[0]);

        ended[0] = false;
        manager.startDiscovery();
        // A cancelled scan never reports its end, even after a full period, and it leaves no scan
        // callback registered with the LE scanner.
        manager.cancelDiscovery();
        host.advance(20000);
        assertFalse(ended[0]);
        assertTrue(shadowOf(host.adapter.getBluetoothLeScanner()).getScanCallbacks().isEmpty());
    }

    @Test
    public void connectReportsConnectedThenReadyToSend() {
        assertFalse(manager.isDeviceConnected());
        assertTrue(manager.connectDevice(band.address));
        assertTrue(host.await(() -> events.contains("ready " + band.address)));
        // The connect listener hears exactly two events, connected before ready, and nothing else.
        assertEquals(Arrays.asList("connected " + band.address, "ready " + band.address), events);
        assertTrue(manager.isDeviceConnected());
        assertTrue(band.isConnected());
    }

    @Test
    public void commandsGoInOrderEachWaitingForItsAnswer() {
        connect();
        // The Band answers the 0x57 request with 10000 as little-endian bytes and refuses the 0x5E
        // one, so the third command must fail while the first two succeed.
        band.answer(0x57, hex("10270000"));
        band.refuse(0x5E);
        List<BaseCommand> commands = new ArrayList<>();
        commands.add(new DateTime(callback, 7, 2026, 12, 10, 9, 30, 0));
        commands.add(new DeviceDisplaySportSleep(callback));
        commands.add(new SedentaryRemind(callback, (byte) 0x81, (byte) 30, (byte) 9, (byte) 0, (byte) 18, (byte) 0, 50));
        // The whole list is handed over at once. The Band must then receive exactly the bytes each
        // command's buildCommand gives, in list order.
        manager.sendCommands(commands);
        assertTrue(host.await(() -> events.size() == 3));
        assertEquals(Arrays.asList("success DateTime", "success DeviceDisplaySportSleep", "fail SedentaryRemind"), events);
        assertEquals(3, band.received().size());
        for (int i = 0; i < 3; i++) {
            assertArrayEquals(commands.get(i).buildCommand(), band.received().get(i));
        }
        // The answer to DeviceDisplaySportSleep is parsed into GlobalVarManager, where its first
        // four bytes become the displayed step count.
        assertEquals(10000, GlobalVarManager.getInstance().getDeviceDisplayStep());
    }

    @Test
    public void sendCommandFailsAtOnceWithoutADefaultBand() {
        manager.sendCommand(new DeviceDisplaySportSleep(callback));
        // No clock advance is needed here, because with no default band the callback fails inside
        // sendCommand itself.
        assertEquals(Collections.singletonList("fail DeviceDisplaySportSleep"), events);
    }

    @Test
    public void aSilentBandFailsTheCommandAfterTheReceiveTimeout() {
        connect();
        band.setSilent(true);
        manager.sendCommand(new DeviceDisplaySportSleep(callback));
        // Waiting until the Band has the command starts the timeout from a known point.
        assertTrue(host.await(() -> band.received().size() == 1));
        // The receive timeout runs 30 s of clock: nothing is reported at 29 s, and the command
        // fails at 30 s.
        host.advance(29000);
        assertTrue(events.isEmpty());
        host.advance(1000);
        assertEquals(Collections.singletonList("fail DeviceDisplaySportSleep"), events);
    }

    @Test
    public void killCommandRunnableStopsARunningList() {
        connect();
        band.setSilent(true);
        manager.sendCommandsNoBind(Arrays.<BaseCommand>asList(new DateTime(callback, 7, 2026, 1, 1, 0, 0, 0),
                new DeviceDisplaySportSleep(callback)));
        assertTrue(host.await(() -> band.received().size() == 1));
        // the list now waits for the band's answer to its first command
        Host.sleep(200);
        // Stops the list while its first command is waiting, and the second command is failed
        // without ever being sent.
        manager.killCommandRunnable();
        assertTrue(host.await(() -> events.contains("fail DeviceDisplaySportSleep")));
        // Gives the runner time to send anything more; the Band still holds only the first
        // command.
        Host.sleep(300);
        assertEquals(1, band.received().size());
    }

    @Test
    public void aDroppedLinkIsReconnectedToTheDefaultBand() {
        connect();
        // Because connect() saved the band as default, the dropped link comes back without any
        // call from the test.
        band.dropLink();
        assertTrue(host.await(() -> events.contains("ready " + band.address)));
        assertTrue(manager.isDeviceConnected());
    }

    @Test
    public void aBandThatStaysAwayFailsTheConnectionAndThePendingCommand() {
        connect();
        band.setSilent(true);
        manager.sendCommand(new DeviceDisplaySportSleep(callback));
        assertTrue(host.await(() -> band.received().size() == 1));
        // With the Band unreachable every reconnect fails. The pending command is failed before
        // the connection failure is reported.
        band.setReachable(false);
        band.dropLink();
        assertTrue(host.await(() -> events.contains("failed")));
        assertEquals(Arrays.asList("fail DeviceDisplaySportSleep", "failed"), events);
        // the first connection and the two reconnects
        assertEquals(3, shadowOf(band.device).getBluetoothGatts().size());
        assertFalse(manager.isDeviceConnected());
    }

    @Test
    public void bluetoothOffUnbindsTheServiceAndOnBindsItAgain() {
        // The Band is bonded before the link comes up, and Bluetooth is switched off and on with
        // that bond in place.
        host.bond(band.device, BluetoothDevice.BOND_BONDED);
        connect();
        BluetoothListenerManager.getInstance().addStateListener(new BluetoothStateListener() {
            @Override
            public void stateOff() {
                events.add("off");
            }

            @Override
            public void stateOn() {
                events.add("on");
            }
        });
        host.switchBluetooth(false);
        assertTrue(events.contains("off"));
        // Turning Bluetooth off unbinds the SDK's service once and drops the link. Turning it on
        // brings back the link to the default band.
        assertEquals(1, shadowOf(host.app).getUnboundServiceConnections().size());
        assertFalse(manager.isDeviceConnected());
        host.switchBluetooth(true);
        assertTrue(host.await(() -> events.contains("ready " + band.address)));
        assertTrue(events.contains("on"));
        assertTrue(manager.isDeviceConnected());
    }

    @Test
    public void bondStateChangesReachTheBondListener() {
        BluetoothListenerManager.getInstance().setBoundReceiverListener(new BluetoothManagerBondReceiverListener() {
            @Override
            public void onDevicePairing(BluetoothDevice device) {
                events.add("pairing " + device.getAddress());
            }

            @Override
            public void onDevicePaired(BluetoothDevice device) {
                events.add("paired " + device.getAddress());
            }

            @Override
            public void onDevicePairCancel(BluetoothDevice device) {
                events.add("cancel " + device.getAddress());
            }
        });
        // Each bond state maps to one listener call, BONDING to pairing, BONDED to paired and NONE
        // to cancel, delivered in the order the states change.
        host.bond(band.device, BluetoothDevice.BOND_BONDING);
        host.bond(band.device, BluetoothDevice.BOND_BONDED);
        host.bond(band.device, BluetoothDevice.BOND_NONE);
        assertEquals(Arrays.asList("pairing " + band.address, "paired " + band.address, "cancel " + band.address), events);
    }

    @Test
    public void connectionCheckAlarmReportsALiveLinkAndReconnectsALostOne() {
        host.bond(band.device, BluetoothDevice.BOND_BONDED);
        connect();
        host.app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                events.add("check connected");
            }
        }, new IntentFilter(BluetoothConnectCheckService.ACTION_CONNECT_CHECK_CONNECTED));
        ShadowAlarmManager alarms = shadowOf((AlarmManager) host.app.getSystemService(Context.ALARM_SERVICE));
        // Schedules the check after 1000 ms of clock, so no alarm exists until the clock gets
        // there.
        BluetoothConnectCheckService.connectCheckDelay(1000);
        assertNull(alarms.peekNextScheduledAlarm());
        host.advance(1000);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        // The alarm is a wall-clock wakeup alarm that repeats at the connect check interval stored
        // in BluetoothConfig.
        assertEquals(BluetoothConfig.getBluetoothConnectCheckTime(host.app), alarm.interval);

        // The alarm's saved intent is started directly as the service, standing in for the alarm
        // firing.
        Intent check = shadowOf(alarm.operation).getSavedIntent();
        host.startService(BluetoothConnectCheckService.class, check);
        // With the link up, the check broadcasts that the band is connected.
        assertTrue(host.await(() -> events.contains("check connected")));

        band.setReachable(false);
        band.dropLink();
        assertTrue(host.await(() -> events.contains("failed")));
        band.setReachable(true);
        events.clear();
        // With the link lost and the band reachable again, the same check reconnects to the
        // default band.
        host.startService(BluetoothConnectCheckService.class, check);
        assertTrue(host.await(() -> events.contains("ready " + band.address)));

        // Cancelling removes the repeating alarm.
        BluetoothConnectCheckService.cancleCheckTimer();
        assertNull(alarms.peekNextScheduledAlarm());
    }

    @Test
    public void unbindRemovesTheBondClearsTheValuesAndReleasesTheManager() {
        host.bond(band.device, BluetoothDevice.BOND_BONDED);
        connect();
        GlobalVarManager.getInstance().setDeviceDisplayStep(1234);
        manager.doUnbindDevice(band.address);
        // Lets the work that doUnbindDevice queued run before the checks.
        host.advance(0);
        // Unbinding removes the bond, resets GlobalVarManager's step to 0, closes the link and
        // releases the manager singleton, so getInstance then builds a new one.
        assertEquals(BluetoothDevice.BOND_NONE, band.device.getBondState());
        assertEquals(0, GlobalVarManager.getInstance().getDeviceDisplayStep());
        assertFalse(band.isConnected());
        assertNotSame(manager, AppsBluetoothManager.getInstance(host.app));
    }

    @Test
    public void logLinesReachTheLogOutputAndAndroidsLogOnlyWhenTurnedOn() {
        final List<String> lines = new ArrayList<>();
        // SDK log lines also go to this output as "tag: message", whether or not Android logging
        // is on.
        TextLogger.getInstance().setLogOutput((tag, message) -> lines.add(tag + ": " + message));
        try {
            ShadowLog.clear();
            BluetoothListenerManager.getInstance().addScanListener(null);
            BluetoothListenerManager.getInstance().removeConnectListener(connectListener);
            assertTrue(lines.contains("BluetoothListenerManager: connectListeners.size=0"));
            // Until initBluetoothLog(true) is called, nothing reaches Android's Log.
            assertTrue(ShadowLog.getLogsForTag("BluetoothListenerManager").isEmpty());
            BluetoothApplicationContext.getInstance().initBluetoothLog(true);
            BluetoothListenerManager.getInstance().addConnectListener(connectListener);
            // Once turned on, the line also goes to Android's Log at DEBUG level under the class's
            // tag.
            assertEquals("connectListeners.size=1", ShadowLog.getLogsForTag("BluetoothListenerManager").get(0).msg);
            assertEquals(Log.DEBUG, ShadowLog.getLogsForTag("BluetoothListenerManager").get(0).type);
        } finally {
            BluetoothApplicationContext.getInstance().initBluetoothLog(false);
            TextLogger.getInstance().setLogOutput(null);
        }
    }
}
