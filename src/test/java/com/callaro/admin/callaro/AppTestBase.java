package com.callaro.admin.callaro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.TextView;
import com.callaro.admin.callaro.util.AccountConfig;
import com.selnorex.bluetooth.app.BluetoothApplicationContext;
import com.selnorex.bluetooth.config.BluetoothConfig;
import com.selnorex.bluetooth.manage.AppsBluetoothManager;
import java.lang.reflect.Field;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import standin.Band;
import standin.Host;

/** The app on Robolectric with the host helper and a band stand-in, and a user's taps and drags. */
public abstract class AppTestBase {
    protected Host host;
    protected Band band;

    @Before
    public void setUpHost() {
        host = new Host();
        band = new Band("Callaro B1", "C0:11:22:33:44:55");
        // the SDK's own defaults, and no band chosen yet
        BluetoothApplicationContext.getInstance().initConfigTime(300, false, 1000, 2, 10000, 100, 20000, 5);
        BluetoothConfig.setDefaultMac(host.app, "");
    }

    @After
    public void tearDownHost() {
        // AppsBluetoothManager.getInstance hands back a held manager, so it is destroyed after
        // each test to keep one test's link and listeners from reaching the next.
        AppsBluetoothManager.getInstance(host.app).onDestroy();
    }

    /** The app as a bind left it: user 1, the band's MAC kept and the band paired. */
    protected void bound() {
        AccountConfig.setUserID(1);
        BluetoothConfig.setDefaultMac(host.app, band.address);
        host.bond(band.device, BluetoothDevice.BOND_BONDED);
    }

    protected <T extends Activity> T open(Class<T> screen) {
        // setup() takes the activity through create, start and resume to a visible window, so its
        // views are laid out.
        return Robolectric.buildActivity(screen).setup().get();
    }

    /** Opens the screen that the activity started, as Android would. */
    protected Activity next(Activity from) throws ClassNotFoundException {
        // Robolectric takes the intent off its list, so each call sees the next start; if the
        // activity started nothing this is null and the next line throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The view with this id in the newest window on screen that has one (a popup's, say). */
    protected static View window(int id) {
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        String[] names = windows.getViewRootNames();
        // Root names come in the order their windows were added, so counting down finds a popup
        // before the activity beneath it.
        for (int i = names.length - 1; i >= 0; i--) {
            View found = windows.getRootView(names[i]).findViewById(id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A finger drags the view up by dy pixels (down for a negative dy) and lets go. */
    protected void drag(View view, float dy) {
        long now = SystemClock.uptimeMillis();
        // Events go to the view itself, so coordinates are in its own frame; the finger starts at
        // its centre.
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The finger moves half way, then the rest, 50 ms apart: with dy 300 and a centre y of
        // 400, y goes 400, 250, 100.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, x, y - dy / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, x, y - dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 150, MotionEvent.ACTION_UP, x, y - dy, 0));
        // Lets 500 ms pass after the finger lifts, so whatever the release started can run before
        // the caller checks.
        host.advance(500);
    }

    /**
     * Pulls the list down until it refreshes. Robolectric doesn't run the spinner's view animation
     * to its end, where SwipeRefreshLayout tells its listener, so that last step is done here.
     */
    protected void pull(SwipeRefreshLayout layout) {
        // 300 dp turned into pixels, so the pull is the same at every screen density; at density 2
        // it is 600 pixels down.
        drag(layout, -300 * layout.getResources().getDisplayMetrics().density);
        // A pull that did not start a refresh calls nothing.
        if (layout.isRefreshing()) {
            try {
                // mListener is a private field of SwipeRefreshLayout; if it is renamed, the test
                // fails with an AssertionError rather than passing quietly.
                Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
                listener.setAccessible(true);
                ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Turns a wheel on by a number of its rows of rowHeight pixels. */
    protected void turn(View wheel, int rows, float rowHeight) {
        // A positive number of rows moves the wheel up: 3 rows of 40 pixels drag it 120 pixels.
        drag(wheel, rows * rowHeight);
    }
}
