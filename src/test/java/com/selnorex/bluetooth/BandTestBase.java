/*
 * Starts the SDK for each test with short timings, a fresh Host and a Band at a fixed address, and
 * records every connection and command callback as a string in one shared events list that tests
 * compare as ordered lists. Tests call connect() first when they need a live link, and tearDown
 * destroys the manager so the next test builds its own.
 */
package com.selnorex.bluetooth;

import static org.junit.Assert.assertTrue;

import android.bluetooth.BluetoothDevice;
import com.selnorex.bluetooth.app.BluetoothApplicationContext;
import com.selnorex.bluetooth.config.BluetoothConfig;
import com.selnorex.bluetooth.interfaces.BluetoothManagerDeviceConnectListener;
import com.selnorex.bluetooth.manage.AppsBluetoothManager;
import com.selnorex.bluetooth.manage.BluetoothListenerManager;
import com.selnorex.bluetooth.protocol.command.base.BaseCommand;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import standin.Band;
import standin.Host;

/** The SDK started as an app starts it, with the host helper and a band stand-in in reach. */
public abstract class BandTestBase {
    protected Host host;
    protected Band band;
    protected AppsBluetoothManager manager;
    /**
     * Synchronized so that listener callbacks can add entries while the test thread reads or
     * clears the list through host.await.
     */
    protected final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    /**
     * Registered in setUp, so each connection stage a test causes shows up in events as
     * "connected", "ready", "failed" or "timeout", with the device address on the first two.
     */
    protected final BluetoothManagerDeviceConnectListener connectListener = new BluetoothManagerDeviceConnectListener() {
        @Override
        public void onConnected(BluetoothDevice device) {
            events.add("connected " + device.getAddress());
        }

        @Override
        public void onEnableToSendComand(BluetoothDevice device) {
            events.add("ready " + device.getAddress());
        }

        @Override
        public void onConnectFailed() {
            events.add("failed");
        }

        @Override
        public void onConnectDeviceTimeOut() {
            events.add("timeout");
        }
    };

    /**
     * Hand this to commands so that their outcome is logged as "success" or "fail" plus the
     * command's class name, for example "fail SedentaryRemind".
     */
    protected final BaseCommand.CommandResultCallback callback = new BaseCommand.CommandResultCallback() {
        @Override
        public void onFail(BaseCommand command) {
            events.add("fail " + command.getClass().getSimpleName());
        }

        @Override
        public void onSuccess(BaseCommand command) {
            events.add("success " + command.getClass().getSimpleName());
        }
    };

    @Before
    public void setUp() {
        host = new Host();
        band = new Band("Callaro B1", "C0:11:22:33:44:55");
        // check char2 after 300 ms, no live heart rate, 2 reconnects, 1 s to connect,
        // 100 ms between pieces, 20 s scan, reconnect after 1 s
        BluetoothApplicationContext.getInstance().initConfigTime(300, false, 1000, 2, 1000, 100, 20000, 1);
        // Each test starts with no default band, and connect() is what names one.
        BluetoothConfig.setDefaultMac(host.app, "");
        manager = AppsBluetoothManager.getInstance(host.app);
        host.advance(0);
        BluetoothListenerManager.getInstance().addConnectListener(connectListener);
    }

    @After
    public void tearDown() {
        AppsBluetoothManager.getInstance(host.app).onDestroy();
    }

    protected void connect() {
        // Set before connecting, because reconnects after a dropped link go to the default band.
        BluetoothConfig.setDefaultMac(host.app, band.address);
        assertTrue(manager.connectDevice(band.address));
        assertTrue(host.await(() -> events.contains("ready " + band.address)));
        // Cleared so that a test's assertions see only the events that follow the link coming up.
        events.clear();
    }

    /**
     * Reads two hex digits per byte, so "10270000" becomes 0x10, 0x27, 0x00, 0x00. A trailing odd
     * digit is dropped, and a non-hex digit throws NumberFormatException.
     */
    public static byte[] hex(String hex) {
        byte[] b = new byte[hex.length() / 2];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return b;
    }

}
