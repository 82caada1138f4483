package standin;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import java.time.Duration;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivityManager;

import com.selnorex.bluetooth.app.BluetoothApplicationContext;
import com.selnorex.bluetooth.manage.BluetoothService;

/**
 * The host's part that Robolectric doesn't do by itself, and nothing more: Bluetooth on, the
 * runtime permissions, bindService handing over the real BluetoothService's binder, the running
 * service reported to ActivityManager, Android's broadcasts for adapter and bond state, starting a
 * service that an alarm asks for, and the main looper run (with its clock) while the SDK works.
 */
public class Host {
    public final Application app;
    public final BluetoothAdapter adapter;
    private final Set<BluetoothDevice> bonded = new HashSet<>();

    public Host() {
        app = RuntimeEnvironment.getApplication();
        adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                "android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_CONNECT");
        Intent bind = new Intent(app, BluetoothService.class);
        ComponentName name = new ComponentName(app, BluetoothService.class);
        BluetoothService service = Robolectric.setupService(BluetoothService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, name, service.onBind(bind));
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = name;
        ShadowActivityManager activityManager = shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE));
        // Always listed as running, unlike Android, which lists it only while it runs.
        activityManager.setServices(Collections.singletonList(info));
        shadowOf(adapter).setBondedDevices(bonded);
        BluetoothApplicationContext.getInstance().init(app);
    }

    /** Runs the main looper, its clock going with real time, until the condition holds (or 20 s). */
    public boolean await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        return false;
    }

    /** Moves the clock on, running what falls due on the main looper. */
    public void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The user switches Bluetooth off or on: the adapter's state and Android's broadcast. */
    public void switchBluetooth(boolean on) {
        shadowOf(adapter).setEnabled(on);
        // Only EXTRA_STATE, with no TURNING states; Android also sends EXTRA_PREVIOUS_STATE and
        // the TURNING broadcasts.
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, on ? BluetoothAdapter.STATE_ON : BluetoothAdapter.STATE_OFF));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The bond state of a device changes: the bonded set and Android's broadcast. */
    public void bond(BluetoothDevice device, int state) {
        shadowOf(device).setBondState(state);
        shadowOf(device).setCreatedBond(state == BluetoothDevice.BOND_BONDED);
        if (state == BluetoothDevice.BOND_BONDED) {
            bonded.add(device);
        } else {
            bonded.remove(device);
        }
        // Only EXTRA_DEVICE; Android also puts EXTRA_BOND_STATE and EXTRA_PREVIOUS_BOND_STATE.
        Intent intent = new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED).putExtra(BluetoothDevice.EXTRA_DEVICE, device);
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the service that an intent (an alarm's, say) asks for, as Android would. */
    public <T extends Service> T startService(Class<T> serviceClass, Intent intent) {
        return Robolectric.buildService(serviceClass, intent).create().startCommand(0, 1).get();
    }
}
