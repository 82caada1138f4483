package standin;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.os.SystemClock;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import org.robolectric.shadows.ShadowBluetoothGatt;

/**
 * Stand-in for the band, the Bluetooth LE wristband that the SDK talks to. It plays the band on
 * Robolectric's Bluetooth shadows: it advertises, serves the band's GATT database, joins the
 * 20-byte pieces that the app writes to E001 into packets and answers them on E002 as the band's
 * protocol does (1E cmd A0/A1 len content 1F). What it answers is what the run tells it.
 */
public class Band {
    static final UUID SERVICE = uuid("1010");
    static final UUID WRITE = uuid("E001");
    static final UUID NOTIFY = uuid("E002");
    static final UUID CONFIG = uuid("2902");
    static final UUID HEART_RATE_SERVICE = uuid("180D");
    static final UUID HEART_RATE = uuid("2A37");
    static final UUID BLOOD_OXYGEN = uuid("2A5F");
    private static final int PIECE = 20;

    public final String name;
    public final String address;
    public final BluetoothDevice device;
    private final List<byte[]> received = Collections.synchronizedList(new ArrayList<byte[]>());
    private final Map<Byte, List<byte[]>> answers = new HashMap<>();
    private final Set<Byte> transfers = new HashSet<>();
    private final Set<Byte> refused = new HashSet<>();
    private final ByteArrayOutputStream incoming = new ByteArrayOutputStream();
    private volatile boolean silent;
    private volatile boolean reachable = true;
    private volatile BluetoothGatt gatt;
    private volatile BluetoothGattCallback appCallback;
    private BluetoothGattCharacteristic notify;
    private BluetoothGattCharacteristic heartRate;
    private BluetoothGattCharacteristic bloodOxygen;

    public Band(String name, String address) {
        this.name = name;
        this.address = address;
        this.device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        shadowOf(device).setName(name);
        shadowOf(device).setGattConnectionInterceptor(this::onConnect);
    }

    private static UUID uuid(String shortId) {
        return UUID.fromString("0000" + shortId + "-0000-1000-8000-00805f9b34fb");
    }

    /** Shows up in the next scan with its name and this signal strength. */
    public void advertise(int rssi) {
        byte[] nameBytes = name.getBytes(StandardCharsets.UTF_8);
        byte[] adv = new byte[3 + 2 + nameBytes.length];
        adv[0] = 2;
        adv[1] = 0x01; // flags
        adv[2] = 0x06;
        adv[3] = (byte) (nameBytes.length + 1);
        adv[4] = 0x09; // complete local name
        System.arraycopy(nameBytes, 0, adv, 5, nameBytes.length);
        shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).addScanResult(
                new ScanResult(device, ScanRecord.parseFromBytes(adv), rssi, SystemClock.elapsedRealtimeNanos()));
    }

    /** A check (0x90) of this command is answered with one A0 packet per content. */
    public void answer(int commandCode, byte[]... contents) {
        answers.put((byte) commandCode, Arrays.asList(contents));
    }

    /**
     * An index command (mode, index, timestamp): one A0 per record, then the A1 that ends the
     * transfer; asked for one index, the A0 of that record. A record's index is in its bytes 1-2.
     */
    public void transfer(int commandCode, byte[]... records) {
        answer(commandCode, records);
        transfers.add((byte) commandCode);
    }

    /** Sets of this command are answered with status 1 (failed). */
    public void refuse(int commandCode) {
        refused.add((byte) commandCode);
    }

    /** A silent band takes writes and answers nothing. */
    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    /** An unreachable band does not take connections. */
    public void setReachable(boolean reachable) {
        this.reachable = reachable;
    }

    /** Every packet the app wrote, joined from its pieces, in order. */
    public List<byte[]> received() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    public boolean isConnected() {
        return gatt != null && shadowOf(gatt).isConnected();
    }

    /** The band drops the link. */
    public void dropLink() {
        shadowOf(gatt).notifyDisconnection(address);
    }

    /** A packet of the band's own, notified on E002 in 20-byte pieces. */
    public void send(byte[] packet) {
        for (int i = 0; i < packet.length; i += PIECE) {
            notify.setValue(Arrays.copyOfRange(packet, i, Math.min(packet.length, i + PIECE)));
            appCallback.onCharacteristicChanged(gatt, notify);
        }
    }

    /** Whether the app turned the heart-rate notification on; blood oxygen comes with it. */
    public boolean isHeartRateOn() {
        return Arrays.equals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE, heartRate.getDescriptor(CONFIG).getValue());
    }

    /** Heart rate measurement notification (flags 0: the value is one byte). */
    public void notifyHeartRate(int bpm) {
        if (!isHeartRateOn()) {
            return;
        }
        heartRate.setValue(new byte[] {0, (byte) bpm});
        appCallback.onCharacteristicChanged(gatt, heartRate);
    }

    /** Blood oxygen notification: flags, then SpO2 as a short float with exponent 0. */
    public void notifyBloodOxygen(int percent) {
        if (!isHeartRateOn()) {
            return;
        }
        bloodOxygen.setValue(new byte[] {0, (byte) percent, 0, 0, 0});
        appCallback.onCharacteristicChanged(gatt, bloodOxygen);
    }

    private void onConnect(BluetoothGatt newGatt) {
        if (!reachable) {
            return;
        }
        ShadowBluetoothGatt shadow = shadowOf(newGatt);
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(WRITE,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        notify = notifying(NOTIFY);
        service.addCharacteristic(write);
        service.addCharacteristic(notify);
        BluetoothGattService heartService = new BluetoothGattService(HEART_RATE_SERVICE,
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        heartRate = notifying(HEART_RATE);
        bloodOxygen = notifying(BLOOD_OXYGEN);
        heartService.addCharacteristic(heartRate);
        heartService.addCharacteristic(bloodOxygen);
        shadow.addDiscoverableService(service);
        shadow.addDiscoverableService(heartService);
        shadow.allowCharacteristicNotification(notify);
        shadow.allowCharacteristicNotification(heartRate);
        shadow.allowCharacteristicNotification(bloodOxygen);
        appCallback = shadow.getGattCallback();
        shadow.setGattCallback(new Link(appCallback));
        incoming.reset();
        gatt = newGatt;
        shadow.notifyConnection(address);
    }

    private static BluetoothGattCharacteristic notifying(UUID id) {
        BluetoothGattCharacteristic ch = new BluetoothGattCharacteristic(id,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY | BluetoothGattCharacteristic.PROPERTY_WRITE,
                BluetoothGattCharacteristic.PERMISSION_READ);
        ch.addDescriptor(new BluetoothGattDescriptor(CONFIG, BluetoothGattDescriptor.PERMISSION_WRITE));
        return ch;
    }

    private synchronized void onWrite(byte[] piece) {
        incoming.write(piece, 0, piece.length);
        byte[] buffer = incoming.toByteArray();
        if (buffer.length < 5 || buffer.length < (buffer[3] & 0xff) + ((buffer[4] & 0xff) << 8) + 6) {
            return;
        }
        incoming.reset();
        received.add(buffer);
        if (!silent && buffer[0] == 0x1E) {
            reply(buffer);
        }
    }

    private void reply(byte[] request) {
        byte command = request[1];
        List<byte[]> contents = answers.get(command);
        if (request[2] == (byte) 0x90 && contents != null) {
            // an index command asking for one index (mode, index, timestamp) gets that record only
            int index = transfers.contains(command) ? (request[6] & 0xff) + ((request[7] & 0xff) << 8) : 0;
            for (byte[] content : contents) {
                if (index == 0 || (content[1] & 0xff) + ((content[2] & 0xff) << 8) == index) {
                    send(packet(command, (byte) 0xA0, content));
                }
            }
            if (transfers.contains(command) && index == 0) {
                send(packet(command, (byte) 0xA1, new byte[] {command, 0}));
            }
        } else {
            byte status = (byte) (refused.contains(command) || request[2] == (byte) 0x90 ? 1 : 0);
            send(packet(command, (byte) 0xA1, new byte[] {command, status}));
        }
    }

    static byte[] packet(byte command, byte action, byte[] content) {
        byte[] packet = new byte[content.length + 6];
        packet[0] = 0x1E;
        packet[1] = command;
        packet[2] = action;
        packet[3] = (byte) content.length;
        packet[4] = (byte) (content.length >> 8);
        System.arraycopy(content, 0, packet, 5, content.length);
        packet[packet.length - 1] = 0x1F;
        return packet;
    }

    /** The app's GATT callback, seen by the band: each write to E001 reaches the band. */
    private class Link extends BluetoothGattCallback {
        private final BluetoothGattCallback app;

        Link(BluetoothGattCallback app) {
            this.app = app;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            app.onConnectionStateChange(g, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            app.onServicesDiscovered(g, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            app.onDescriptorWrite(g, descriptor, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic ch, int status) {
            app.onCharacteristicWrite(g, ch, status);
            if (WRITE.equals(ch.getUuid())) {
                onWrite(ch.getValue());
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic ch) {
            app.onCharacteristicChanged(g, ch);
        }
    }
}
