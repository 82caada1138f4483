package com.callaro.admin.callaro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.TextView;
import com.callaro.admin.callaro.ui.DeviceScanActivity;
import com.callaro.admin.callaro.ui.MainActivity;
import com.callaro.admin.callaro.ui.SedentaryReminderActivity;
import com.callaro.admin.callaro.ui.SettingActivity;
import com.callaro.admin.callaro.ui.UnbindDeviceActivity;
import com.callaro.admin.callaro.ui.UserInfoActivity;
import com.selnorex.bluetooth.manage.AppsBluetoothManager;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import standin.Host;

/** The app starts from its launcher, and each screen and popup opens with its resources. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private Host host;

    @Before
    public void setUp() {
        host = new Host();
    }

    @After
    public void tearDown() {
        AppsBluetoothManager.getInstance(host.app).onDestroy();
    }

    /** The newest window on screen that holds a view with this id (a popup's, say). */
    static View window(int id) {
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        String[] names = windows.getViewRootNames();
        for (int i = names.length - 1; i >= 0; i--) {
            View found = windows.getRootView(names[i]).findViewById(id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void theLauncherOpensTheMainScreen() {
        Intent launch = host.app.getPackageManager().getLaunchIntentForPackage(host.app.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        Activity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_bind).getVisibility());
        assertNotNull(main.findViewById(R.id.pb_sleep));
    }

    @Test
    public void eachScreenAndItsPopupsOpen() {
        Activity settings = Robolectric.setupActivity(SettingActivity.class);
        assertEquals("Settings", text(settings, R.id.tv_title));
        assertEquals("1.0.1", text(settings, R.id.tv_version_name));

        Activity user = Robolectric.setupActivity(UserInfoActivity.class);
        user.findViewById(R.id.rl_user_sex).performClick();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        user.findViewById(R.id.rl_user_birthday).performClick();
        assertNotNull(window(R.id.pop_birthday));
        user.findViewById(R.id.rl_user_height).performClick();
        assertNotNull(window(R.id.pop_height));
        user.findViewById(R.id.rl_user_weight).performClick();
        assertNotNull(window(R.id.pop_weight));

        Activity sedentary = Robolectric.setupActivity(SedentaryReminderActivity.class);
        sedentary.findViewById(R.id.cb_sw).performClick();
        sedentary.findViewById(R.id.ll_frequency).performClick();
        assertNotNull(window(R.id.WheelDone));
        window(R.id.WheelCancle).performClick();
        sedentary.findViewById(R.id.ll_step).performClick();
        assertNotNull(window(R.id.wheel));

        Activity unbind = Robolectric.setupActivity(UnbindDeviceActivity.class);
        assertEquals("Unbind device", text(unbind, R.id.tv_title));
        Activity scan = Robolectric.setupActivity(DeviceScanActivity.class);
        assertEquals("Search device", text(scan, R.id.tv_title));
        assertNotNull(scan.findViewById(R.id.recycler_device));
    }
}
