/*
 * Drives the app's screens as a user would, by clicks, pulls, wheel turns and popup buttons under
 * Robolectric, while a Band object plays the device. The Band advertises, can be made unreachable,
 * silent or refusing, answers command codes with set payloads and records every packet it receives
 * in order. Each test sets its state through the base class helpers such as bound, open and next,
 * acts on a screen, and then checks views, toasts, dialogs, stored config and the received
 * packets, often byte for byte.
 */
package com.callaro.admin.callaro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.selnorex.bluetooth.BandTestBase.hex;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import com.callaro.admin.callaro.bean.UserInfoBean;
import com.callaro.admin.callaro.ui.BindDeviceActivity;
import com.callaro.admin.callaro.ui.DeviceScanActivity;
import com.callaro.admin.callaro.ui.MainActivity;
import com.callaro.admin.callaro.ui.SedentaryReminderActivity;
import com.callaro.admin.callaro.ui.SettingActivity;
import com.callaro.admin.callaro.ui.UnbindDeviceActivity;
import com.callaro.admin.callaro.ui.UserInfoActivity;
import com.callaro.admin.callaro.util.AccountConfig;
import com.selnorex.bluetooth.app.BluetoothApplicationContext;
import com.selnorex.bluetooth.config.BluetoothConfig;
import com.selnorex.bluetooth.interfaces.BluetoothManagerDeviceConnectListener;
import com.selnorex.bluetooth.manage.BluetoothListenerManager;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import standin.Band;

/** The app's jobs from its screens, by a user's taps, against the band stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AppJobsTest extends AppTestBase {

    /**
     * Walks the received packets newest first and returns the latest whose second byte, the
     * command code, equals commandCode, or null if none; the cast lets codes above 0x7F match the
     * signed byte. For example lastReceived(0x5E) returns the packet starting 1E5E.
     */
    private byte[] lastReceived(int commandCode) {
        List<byte[]> received = band.received();
        for (int i = received.size() - 1; i >= 0; i--) {
            if (received.get(i)[1] == (byte) commandCode) {
                return received.get(i);
            }
        }
        return null;
    }

    /**
     * With nothing bound, the launcher entry is MainActivity and it shows the bind prompt in place
     * of the step count; the prompt opens the scan screen and the settings icon opens the settings
     * screen.
     */
    @Test
    public void firstStartShowsTheBindPromptThatLeadsToTheScanAndTheSettingsIcon() throws Exception {
        Intent launch = host.app.getPackageManager().getLaunchIntentForPackage(host.app.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        Activity main = org.robolectric.Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_bind).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.tv_step).getVisibility());
        main.findViewById(R.id.ll_bind).performClick();
        assertTrue(next(main) instanceof DeviceScanActivity);
        main.findViewById(R.id.iv_setting).performClick();
        assertTrue(next(main) instanceof SettingActivity);
    }

    /**
     * Measures and lays out the list at a fixed 720 by 1280 so RecyclerView creates and binds its
     * rows; without a layout pass getChildAt returns null even when the adapter has items. It is
     * called again each time so rows match the adapter's latest count.
     */
    private RecyclerView list(Activity scan) {
        RecyclerView list = (RecyclerView) scan.findViewById(R.id.recycler_device);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        return list;
    }

    @Test
    public void scanAsksForLocationAndListsEachBandThatPassesTheFilterOnce() {
        // Denied up front, so opening the scan screen must request them; the check below looks for
        // fine location among the requested permissions.
        shadowOf(host.app).denyPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        band.advertise(-60);
        host.advance(10);
        // The same band advertising twice, plus a device excluded even though its signal is
        // stronger, tests both de-duplication and filtering: exactly one row must remain.
        band.advertise(-60);
        new Band("Other Phone", "D0:11:22:33:44:66").advertise(-40);
        Activity scan = open(DeviceScanActivity.class);
        assertTrue(Arrays.asList(shadowOf(scan).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.ACCESS_FINE_LOCATION));
        assertTrue(host.await(() -> list(scan).getAdapter().getItemCount() == 1));
        // Counted again after more advanced time, so a late duplicate would show up as a second
        // row.
        host.advance(2000);
        View row = list(scan).getChildAt(0);
        assertEquals(1, list(scan).getAdapter().getItemCount());
        assertEquals("Callaro B1", text(row, R.id.tv_device_name));
        assertEquals(band.address, text(row, R.id.tv_device_address));
        assertEquals("-60", text(row, R.id.tv_device_rssi));

        // A second band that passes the filter appears only after a pull to refresh.
        new Band("Callaro B2", "C0:11:22:33:44:77").advertise(-70);
        pull((SwipeRefreshLayout) scan.findViewById(R.id.swipe_refresh_layout));
        assertTrue(host.await(() -> list(scan).getAdapter().getItemCount() == 2));
    }

    /**
     * With Bluetooth off, the scan screen toasts and lists nothing even though the band
     * advertises.
     */
    @Test
    public void scanWithBluetoothOffSaysSoAndListsNothing() {
        band.advertise(-60);
        host.switchBluetooth(false);
        Activity scan = open(DeviceScanActivity.class);
        assertEquals("Please turn on Bluetooth", ShadowToast.getTextOfLatestToast());
        host.advance(3000);
        assertEquals(0, list(scan).getAdapter().getItemCount());
    }

    /**
     * A failed connect is retried once by the app, then a tap on a reachable band opens the bind
     * screen with that device.
     */
    @Test
    public void tappingABandConnectsRetriesOnceAndOpensTheBindScreen() {
        // no reconnects by the SDK and 1 s to connect: a band out of reach fails at once
        BluetoothApplicationContext.getInstance().initConfigTime(300, false, 1000, 0, 1000, 100, 20000, 1);
        band.advertise(-60);
        band.setReachable(false);
        Activity scan = open(DeviceScanActivity.class);
        assertTrue(host.await(() -> list(scan).getAdapter().getItemCount() == 1));
        list(scan).getChildAt(0).performClick();
        // A dialog is shown while the connect runs.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        host.advance(1000);
        host.advance(1000);
        host.advance(3000);
        // Two GATT objects on the device mean the first attempt plus exactly one retry, since
        // under the config above the SDK makes no reconnects of its own.
        assertEquals(2, shadowOf(band.device).getBluetoothGatts().size());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Once reachable, the same tap succeeds: the scan screen starts the bind screen with the
        // device as the BluetoothDevice extra and dismisses its dialog.
        band.setReachable(true);
        list(scan).getChildAt(0).performClick();
        assertTrue(host.await(() -> shadowOf(scan).peekNextStartedActivity() != null));
        Intent bind = shadowOf(scan).getNextStartedActivity();
        assertEquals(BindDeviceActivity.class.getName(), bind.getComponent().getClassName());
        assertEquals(band.address, ((BluetoothDevice) bind.getParcelableExtra("BluetoothDevice")).getAddress());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Bonds the device, connects through the SDK, waits for onEnableToSendComand, then builds the
     * bind screen with the device extra, so the bind screen's first command goes out over a ready
     * link.
     */
    private Activity bindScreen() {
        host.bond(band.device, BluetoothDevice.BOND_BONDED);
        // as the scan screen does: the bind screen opens once the SDK says the link is ready
        final boolean[] ready = {false};
        BluetoothManagerDeviceConnectListener listener = new BluetoothManagerDeviceConnectListener() {
            public void onConnected(BluetoothDevice device) { }
            public void onEnableToSendComand(BluetoothDevice device) { ready[0] = true; }
            public void onConnectFailed() { }
            public void onConnectDeviceTimeOut() { }
        };
        BluetoothListenerManager.getInstance().addConnectListener(listener);
        com.selnorex.bluetooth.manage.AppsBluetoothManager.getInstance(host.app).connectDevice(band.address);
        assertTrue(host.await(() -> ready[0]));
        // Removed once ready so later connects in the same test don't call into this listener.
        BluetoothListenerManager.getInstance().removeConnectListener(listener);
        return org.robolectric.Robolectric.buildActivity(BindDeviceActivity.class,
                new Intent(host.app, BindDeviceActivity.class).putExtra("BluetoothDevice", band.device)).setup().get();
    }

    /**
     * With no saved user info, binding sends exactly five packets in a fixed order and ends with
     * user ID 1, the band's address as default MAC and the main screen.
     */
    @Test
    public void bindSendsTheBindCommandsAndOpensTheMainScreen() throws Exception {
        Activity bind = bindScreen();
        assertTrue(host.await(() -> AccountConfig.getUserID() == 1));
        List<byte[]> received = band.received();
        assertEquals(5, received.size());
        assertArrayEquals(hex("1E93910100011F"), received.get(0));
        assertArrayEquals(hex("1E309105000014AA8A021F"), received.get(1));
        // Only the command code is checked for this packet: 0x04 is the date-time, as the
        // main-screen test shows, and its bytes change with the clock.
        assertEquals(0x04, received.get(2)[1]);
        assertArrayEquals(hex("1E9391050000010000001F"), received.get(3));
        assertArrayEquals(hex("1E94910100011F"), received.get(4));
        assertEquals(band.address, BluetoothConfig.getDefaultMac(host.app));
        assertTrue(next(bind) instanceof MainActivity);
    }

    /**
     * With user info saved, the second packet carries those values rather than the defaults above,
     * and the band refusing command 0x30 undoes the bind.
     */
    @Test
    public void bindSendsTheSavedUserInfoAndIsUndoneWhenTheBandRefuses() {
        UserInfoBean user = new UserInfoBean();
        user.setSex(1);
        user.setAge(30);
        user.setHeight(160);
        user.setWeight(550);
        AccountConfig.setUserInfoBean(user);
        band.refuse(0x30);
        Activity bind = bindScreen();
        // Undoing clears the default MAC, finishes the bind screen, removes the bond and resets
        // the user ID to 0.
        assertTrue(host.await(() -> BluetoothConfig.getDefaultMac(host.app).isEmpty()));
        assertTrue(host.await(() -> bind.isFinishing()));
        assertArrayEquals(hex("1E309105000" + "11EA02602" + "1F"), band.received().get(1));
        assertEquals(BluetoothDevice.BOND_NONE, band.device.getBondState());
        assertEquals(0, AccountConfig.getUserID());
    }

    /**
     * Builds the hex of seven 32-bit fields; Integer.reverseBytes makes %08X print each one low
     * byte first. For example 10000 is 0x00002710, reversed 0x10270000, printed 10270000. The
     * fifth field is fixed at 60 and the seventh at 0.
     */
    private static String totals(int steps, int calories, int distance, int sleep, int heartRate) {
        return String.format("%08X%08X%08X%08X%08X%08X%08X", Integer.reverseBytes(steps), Integer.reverseBytes(calories),
                Integer.reverseBytes(distance), Integer.reverseBytes(sleep), Integer.reverseBytes(60),
                Integer.reverseBytes(heartRate), 0);
    }

    private static int progress(Activity activity, int id) {
        return ((ProgressBar) activity.findViewById(id)).getProgress();
    }

    @Test
    public void theMainScreenShowsTodayFromTheBandOnOpeningAndOnPull() {
        bound();
        // Set before opening so the screen's first totals request is answered.
        band.answer(0x57, hex(totals(10000, 250000, 3000, 450, 72)));
        Activity main = open(MainActivity.class);
        assertTrue(host.await(() -> text(main, R.id.tv_step).equals("10000 steps")));
        // the date-time, then the totals request; sent while the SDK still connects, the queue's
        // head may go again when the link gets ready
        String codes = "";
        for (byte[] packet : band.received()) {
            codes += String.format("%02X", packet[1]);
        }
        assertTrue(codes, codes.matches("(04)+57(04|57)*"));
        assertEquals(View.GONE, main.findViewById(R.id.ll_bind).getVisibility());
        // Calories of 250000 show as 250, divided by 1000, while distance 3000 and heart rate 72
        // show unchanged.
        assertEquals("250", text(main, R.id.tv_calories));
        assertEquals("3000", text(main, R.id.tv_distance));
        assertEquals("72", text(main, R.id.tv_heart_rate));
        // A sleep value of 450 shows as 7 hours 30 minutes; 480 later shows as 8H0m.
        assertEquals("7H30m", text(main, R.id.tv_sleep));
        // The progress bars get the same numbers as the text: 250 for calories, the raw value for
        // the rest.
        assertEquals(250, progress(main, R.id.pb_calorie));
        assertEquals(3000, progress(main, R.id.pb_distance));
        assertEquals(72, progress(main, R.id.pb_heartRate));
        assertEquals(450, progress(main, R.id.pb_sleep));
        // the toolbar turns opaque past the threshold and clear again back at the top
        android.support.v4.widget.NestedScrollView scroll = main.findViewById(R.id.scrollView);
        scroll.scrollTo(0, 300);
        // The shift by 24 keeps the alpha byte of the ARGB colour: 0xFF when scrolled to 300, 0
        // back at the top.
        assertEquals(0xFF, ((ColorDrawable) main.findViewById(R.id.toolbar).getBackground()).getColor() >>> 24);
        scroll.scrollTo(0, 0);
        assertEquals(0, ((ColorDrawable) main.findViewById(R.id.toolbar).getBackground()).getColor() >>> 24);

        // After the pull the screen must show this second set of totals, so the refresh asks the
        // band again.
        band.answer(0x57, hex(totals(12345, 300000, 3500, 480, 80)));
        pull((SwipeRefreshLayout) main.findViewById(R.id.refreshLayout));
        assertTrue(host.await(() -> text(main, R.id.tv_step).equals("12345 steps")));
        assertEquals("8H0m", text(main, R.id.tv_sleep));
    }

    /**
     * With the band silent, the sync's loading dialog closes after host.advance(30000) and a Sync
     * failed toast is shown.
     */
    @Test
    public void aSilentBandEndsTheSyncWithTheFailedToast() {
        bound();
        band.setSilent(true);
        open(MainActivity.class);
        // Waits until a request went out, so the dialog checked next belongs to this sync.
        assertTrue(host.await(() -> !band.received().isEmpty()));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        host.advance(30000);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Sync failed", ShadowToast.getTextOfLatestToast());
        // closed while it still waits, the main screen takes its loading dialog with it
        org.robolectric.android.controller.ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        main.pause().stop().destroy();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Turns the first wheel in a popup's view by some rows and presses its OK. */
    private void pick(int viewId, int rows, int okId) {
        // A short advance first, so the popup opened by the preceding click is in place before its
        // views are looked up.
        host.advance(100);
        View wheel = window(viewId);
        // Descends through first children only, so the wheel must be reachable that way; in the
        // birthday popup this reaches the year wheel.
        while (!(wheel instanceof com.aigestudio.wheelpicker.WheelPicker)) {
            wheel = ((android.view.ViewGroup) wheel).getChildAt(0);
        }
        // Row height is taken as a fifth of the wheel's height, so five rows are assumed to be
        // visible.
        turn(wheel, rows, wheel.getHeight() / 5f);
        window(okId).performClick();
    }

    @Test
    public void userInfoPopupsChangeTheirRowsAndSaveWhatTheNextBindSends() throws Exception {
        Activity user = open(UserInfoActivity.class);
        assertEquals("Male", text(user, R.id.tv_entry_user_sex));
        user.findViewById(R.id.rl_user_sex).performClick();
        // Tapping the female option alone closes the dialog and updates the row; no OK button is
        // pressed.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.rb_entry_user_female).performClick();
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals("Female", text(user, R.id.tv_entry_user_sex));

        assertEquals("1990-02-01", text(user, R.id.tv_entry_user_birthday));
        user.findViewById(R.id.rl_user_birthday).performClick();
        // Ten rows on the year wheel from 1990 give 2000; month and day stay.
        pick(R.id.pop_birthday, 10, R.id.tv_entry_user_ok);
        assertEquals("2000-02-01", text(user, R.id.tv_entry_user_birthday));
        // day 31 picked in February, then March: March 31
        user.findViewById(R.id.rl_user_birthday).performClick();
        host.advance(100);
        ViewGroup birthday = (ViewGroup) window(R.id.pop_birthday);
        // Children 0, 1 and 2 are the year, month and day wheels, in the order BirthdayView adds
        // them; 30 rows from day 1 reach 31.
        turn(birthday.getChildAt(2), 30, birthday.getChildAt(2).getHeight() / 5f);
        turn(birthday.getChildAt(1), 1, birthday.getChildAt(1).getHeight() / 5f);
        window(R.id.tv_entry_user_ok).performClick();
        assertEquals("2000-03-31", text(user, R.id.tv_entry_user_birthday));

        user.findViewById(R.id.rl_user_height).performClick();
        // Five rows from the height wheel's starting row give 175; below, five rows on the weight
        // wheel give 70.
        pick(R.id.pop_height, 5, R.id.tv_entry_user_ok);
        assertEquals("175", text(user, R.id.tv_entry_user_height));

        user.findViewById(R.id.rl_user_weight).performClick();
        pick(R.id.pop_weight, 5, R.id.tv_entry_user_ok);
        assertEquals("70", text(user, R.id.tv_entry_user_weight));

        user.findViewById(R.id.bt_save).performClick();
        assertTrue(next(user) instanceof MainActivity);
        UserInfoBean saved = AccountConfig.getUserInfoBean();
        // The female choice is saved as sex 1.
        assertEquals(1, saved.getSex());
        assertEquals(yearsSince(2000, "03-31"), saved.getAge());
        assertEquals(175, saved.getHeight());
        // Weight is saved in tenths: shown as 70, stored as 700.
        assertEquals(700, saved.getWeight());

        // opened again and saved as it is, the weight stays 70 kg
        Activity again = open(UserInfoActivity.class);
        // a birthday still to come this year counts one year less
        ((android.widget.TextView) again.findViewById(R.id.tv_entry_user_birthday)).setText("2000-12-31");
        // The age follows the birthday text just set on the screen, and yearsSince gives the
        // expected count for it.
        assertEquals(yearsSince(2000, "12-31"), ((UserInfoActivity) again).getAge());
        ((android.widget.TextView) again.findViewById(R.id.tv_entry_user_birthday)).setText("2000-03-31");
        assertEquals("70", text(again, R.id.tv_entry_user_weight));
        again.findViewById(R.id.bt_save).performClick();
        // Saving unchanged keeps 700, so the shown 70 is scaled once and not again.
        assertEquals(700, AccountConfig.getUserInfoBean().getWeight());
        // the weight popup opens at the saved weight
        again.findViewById(R.id.rl_user_weight).performClick();
        // One row on from the saved 70 gives 71, which shows the popup opened at 70.
        pick(R.id.pop_weight, 1, R.id.tv_entry_user_ok);
        assertEquals("71", text(again, R.id.tv_entry_user_weight));
    }

    /** Full years since a birthday in the given year on the given month and day. */
    private static int yearsSince(int year, String monthDay) {
        // Zero-padded MM-dd strings sort in calendar order, so the string comparison tells whether
        // the birthday is still to come this year. For 12-31, every other day sorts lower, so one
        // year is subtracted on all days but that one.
        String today = new java.text.SimpleDateFormat("MM-dd").format(new java.util.Date());
        return java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) - year - (today.compareTo(monthDay) < 0 ? 1 : 0);
    }

    /** Turns the wheel of the open wheel popup by some rows and presses Done. */
    private void pickOnWheel(int rows) {
        host.advance(100);
        android.view.ViewGroup wheel = (android.view.ViewGroup) window(R.id.wheel);
        // Row height is the wheel's height divided by its child count, unlike pick, which uses a
        // fixed fifth.
        turn(wheel, rows, wheel.getHeight() / (float) wheel.getChildCount());
        window(R.id.WheelDone).performClick();
    }

    private void save(Activity screen, String toast) {
        // Taps the save action and waits until the given text is the latest toast, so each
        // validation message below is checked in turn.
        screen.findViewById(R.id.tv_action).performClick();
        assertTrue(host.await(() -> toast.equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void sedentaryReminderIsReadCheckedSavedAndReadBackTheSame() {
        bound();
        // switch on, no day, every 0 min, 09:00 to 09:00, 0 steps
        band.answer(0x5E, hex("8000090009000000"));
        Activity screen = open(SedentaryReminderActivity.class);
        android.widget.CheckBox sw = (android.widget.CheckBox) screen.findViewById(R.id.cb_sw);
        // Waits until the band's answer has reached the screen, shown by the switch turning on.
        assertTrue(host.await(sw::isChecked));
        assertEquals("0", text(screen, R.id.tv_frequency));
        assertEquals("09:00", text(screen, R.id.tv_end_time));
        com.callaro.admin.callaro.view.WeekView week = (com.callaro.admin.callaro.view.WeekView) screen.findViewById(R.id.week_view);
        assertEquals("0000000", week.getValue());

        // Each save below fails on the next missing item until every check passes.
        save(screen, "Please choose how often to remind");
        sw.performClick();
        screen.findViewById(R.id.ll_frequency).performClick();
        // With the switch off, the frequency row opens no wheel.
        assertEquals(null, window(R.id.wheel));
        sw.performClick();
        screen.findViewById(R.id.ll_frequency).performClick();
        // Eleven rows give 60; below, seven rows on the step wheel give 100.
        pickOnWheel(11);
        assertEquals("60", text(screen, R.id.tv_frequency));
        save(screen, "Please choose the step threshold");
        screen.findViewById(R.id.ll_step).performClick();
        pickOnWheel(7);
        assertEquals("100", text(screen, R.id.tv_step));
        save(screen, "Please choose at least one day");
        // Taps the first five day views; read back, they appear as the last five characters of the
        // week value, 0011111.
        for (int day = 0; day < 5; day++) {
            week.getChildAt(day).performClick();
        }
        save(screen, "The start and end time can't be the same");
        screen.findViewById(R.id.rl_end_time).performClick();
        View hour = ((android.view.ViewGroup) screen.findViewById(R.id.hm_view)).getChildAt(0);
        // Nine rows on the hour wheel move the end time from 09:00 to 18:00, and the text updates
        // without an OK button.
        turn(hour, 9, hour.getHeight() / 5f);
        assertEquals("18:00", text(screen, R.id.tv_end_time));
        save(screen, "Sync succeeded");
        byte[] set = lastReceived(0x5E);
        // The packet carries the switch, days, frequency, times and step threshold set on the
        // screen.
        assertArrayEquals(hex("1E5E9108009F3C0900120064001F"), set);

        // Bytes 5 to 12 of the sent packet, the same eight-byte length as the first answer, become
        // the next read, so reopening must show the values just saved.
        band.answer(0x5E, java.util.Arrays.copyOfRange(set, 5, 13));
        Activity reopened = open(SedentaryReminderActivity.class);
        assertTrue(host.await(() -> text(reopened, R.id.tv_end_time).equals("18:00")));
        assertTrue(((android.widget.CheckBox) reopened.findViewById(R.id.cb_sw)).isChecked());
        assertEquals("60", text(reopened, R.id.tv_frequency));
        assertEquals("100", text(reopened, R.id.tv_step));
        assertEquals("09:00", text(reopened, R.id.tv_start_time));
        assertEquals("0011111", ((com.callaro.admin.callaro.view.WeekView) reopened.findViewById(R.id.week_view)).getValue());

        // With the band refusing 0x5E, the same save ends with the failure toast.
        band.refuse(0x5E);
        save(reopened, "Sync failed");
    }

    /**
     * The bind row's label and target follow the stored user ID: 0 gives Bind device and the scan
     * screen, 1 gives Unbind device and the unbind screen.
     */
    @Test
    public void settingsShowTheVersionAndLeadToEachScreen() throws Exception {
        Activity settings = open(SettingActivity.class);
        assertEquals("1.0.1", text(settings, R.id.tv_version_name));
        assertEquals("Bind device", text(settings, R.id.tv_bind));
        settings.findViewById(R.id.rl_setting_bind).performClick();
        assertTrue(next(settings) instanceof DeviceScanActivity);
        settings.findViewById(R.id.rl_setting_user).performClick();
        assertTrue(next(settings) instanceof UserInfoActivity);
        settings.findViewById(R.id.rl_setting_remind).performClick();
        assertTrue(next(settings) instanceof SedentaryReminderActivity);

        AccountConfig.setUserID(1);
        Activity boundSettings = open(SettingActivity.class);
        assertEquals("Unbind device", text(boundSettings, R.id.tv_bind));
        boundSettings.findViewById(R.id.rl_setting_bind).performClick();
        assertTrue(next(boundSettings) instanceof UnbindDeviceActivity);
    }

    /**
     * Unbinding clears the default MAC and user ID, removes the bond, drops the link and returns
     * to a main screen that shows the bind prompt again.
     */
    @Test
    public void unbindForgetsTheBandAndTheMainScreenAsksToBindAgain() throws Exception {
        bound();
        open(MainActivity.class);
        // Waits for the main screen's connection, so the unbind has a live link to drop.
        assertTrue(host.await(band::isConnected));
        Activity unbind = open(UnbindDeviceActivity.class);
        unbind.findViewById(R.id.bt_unbind).performClick();
        assertEquals("", BluetoothConfig.getDefaultMac(host.app));
        assertEquals(0, AccountConfig.getUserID());
        assertEquals(BluetoothDevice.BOND_NONE, band.device.getBondState());
        Activity main = next(unbind);
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_bind).getVisibility());
        assertFalse(band.isConnected());
    }
}
