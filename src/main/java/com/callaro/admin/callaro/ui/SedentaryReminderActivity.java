/*
 * Lets the user view and edit the watch's sedentary reminder, which covers an on/off switch,
 * frequency, step count, a seven-character 0/1 repeat pattern and a start and end time. Each
 * onResume sends a read command over Bluetooth, and readCallback copies the device's values into
 * the views on the UI thread. The Save action first runs sendCheck. Only if that passes does
 * sendDataToDevice pack the switch and repeat pattern into one byte, parse the times and send a
 * write command whose result setCallback shows as a toast. Frequency and step are chosen through
 * dialogs that open only while the switch is on.
 */
package com.callaro.admin.callaro.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.selnorex.bluetooth.manage.AppsBluetoothManager;
import com.selnorex.bluetooth.protocol.command.base.BaseCommand;
import com.selnorex.bluetooth.protocol.command.setting.SedentaryRemind;
import com.callaro.admin.callaro.R;
import com.callaro.admin.callaro.app.GlobalApp;
import com.callaro.admin.callaro.base.BaseActivity;
import com.callaro.admin.callaro.databinding.ActivitySedentaryReminderBinding;
import com.callaro.admin.callaro.util.AppUtil;
import com.callaro.admin.callaro.view.SedentaryReminderDialogHelper;

public class SedentaryReminderActivity extends BaseActivity<ActivitySedentaryReminderBinding> {
    /**
     * Created in initView and used by onViewCLick to open the frequency and step pickers.
     */
    private SedentaryReminderDialogHelper sedentaryReminderDialogHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sedentary_reminder);
        setTitle(getString(R.string.sedentary_reminder));
        initView();
        setActionListener(getString(R.string.text_save), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is sent unless every check passes; a failed check has already shown its
                // own toast.
                if(sendCheck()) {
                    sendDataToDevice();
                }
            }
        });
    }

    private void initView() {
        bindingView.cbSw.setChecked(false);
        // Seven characters, each '0' or '1', until onResume's read replaces them with the device's
        // pattern.
        bindingView.weekView.setValue("1111100");

        sedentaryReminderDialogHelper = new SedentaryReminderDialogHelper();
    }


    private boolean sendCheck() {
        // Parsed before the switch is checked, so tvStep must hold an integer even when the
        // reminder is off, or Integer.parseInt throws.
        int step = Integer.parseInt(bindingView.tvStep.getText().toString());

        boolean isChecked = bindingView.cbSw.isChecked();
        if(isChecked) {
            int frequency = Integer.parseInt(bindingView.tvFrequency.getText().toString());
            String repeat = bindingView.weekView.getValue();
            String startTime = bindingView.tvStartTime.getText().toString();
            String endTime = bindingView.tvEndTime.getText().toString();

            // Checks run in this order and the first failure wins: frequency, step, at least one
            // repeat character set to '1', then distinct start and end times.
            if(frequency <= 0) {
                Toast.makeText(this, getString(R.string.set_sedentary_frequency_tip), Toast.LENGTH_SHORT).show();
                return false;
            }

            if(step <= 0) {
                Toast.makeText(this, getString(R.string.set_sedentary_step_tip), Toast.LENGTH_SHORT).show();
                return false;
            }

            if(!repeat.contains("1")) {
                Toast.makeText(this, getString(R.string.set_sedentary_cycleTime_tip), Toast.LENGTH_SHORT).show();
                return false;
            }

            // Compares the raw text, so "08:00" and "8:00" count as different.
            if(startTime.equals(endTime)) {
                Toast.makeText(this, getString(R.string.set_sedentary_time_same_tip), Toast.LENGTH_SHORT).show();
                return false;
            }
        }

        return true;
    }

    private void sendDataToDevice() {
        boolean isChecked = bindingView.cbSw.isChecked();
        int frequency = 0;
        int step = 10;
        // If the frequency text fails to parse, step is never parsed and keeps its default of 10.
        try {
            frequency = Integer.parseInt(bindingView.tvFrequency.getText().toString());
            step = Integer.parseInt(bindingView.tvStep.getText().toString());
        } catch (NumberFormatException e) {
            // keep the defaults for values that could not be parsed
        }
        String startTime = bindingView.tvStartTime.getText().toString();
        String endTime = bindingView.tvEndTime.getText().toString();
        int[] startHM = getTextTime(startTime);
        int[] endHM = getTextTime(endTime);
        String repeat = bindingView.weekView.getValue();
        String s;
        // The switch state becomes the leading bit in front of the repeat pattern.
        if(isChecked) {
            s = "1" + repeat;
        } else {
            s = "0" + repeat;
        }
        // Example: switch on with pattern "1111100" gives "11111100", which is 252; the cast to
        // byte stores it as -4 with the same bit pattern.
        byte cycleTime = (byte) Integer.parseInt(s, 2);
        setSedentaryReminder(cycleTime, frequency, startHM[0], startHM[1], endHM[0], endHM[1], step);
    }
    /**
     * Turns "HH:mm" text into {hour, minute}; for example "08:30" gives {8, 30}.
     */
    public static int[] getTextTime(String text) {

        if(text == null || "".equals(text)) {
            return new int[]{0, 0};
        }
        String[] split = text.split(":");

        // Anything other than exactly one separator falls back to {0, 0}; "8:" also lands here,
        // because split drops the trailing empty part and leaves one element.
        if(split == null || split.length != 2) {
            return new int[]{0, 0};
        }

        String hour = split[0];

        String minute = split[1];

        // Catches ":30", whose split leaves an empty hour. Non-digit parts still reach parseInt
        // and throw.
        if(TextUtils.isEmpty(hour) || TextUtils.isEmpty(minute)) {
            return new int[]{0, 0};
        }

        int hourInt = Integer.parseInt(hour);
        int minuteInt = Integer.parseInt(minute);

        return new int[]{hourInt, minuteInt};
    }
    private void setSedentaryReminder(byte cycleTime, int frequency, int startHour, int startMinute, int endHour, int endMinute, int step) {
        // Returns without any toast when the Bluetooth check fails.
        if(!AppUtil.checkBluetooth(this)) {
            return;
        }
        // Every value except step is narrowed to a byte.
        SedentaryRemind sedentaryRemind = new SedentaryRemind(setCallback, cycleTime, (byte)frequency, (byte)startHour, (byte)startMinute, (byte)endHour, (byte)endMinute, step);
        AppsBluetoothManager.getInstance(GlobalApp.getContext()).sendCommand(sedentaryRemind);

    }

    /**
     * Handles the result of the write command built in setSedentaryReminder.
     */
    private BaseCommand.CommandResultCallback setCallback = new BaseCommand.CommandResultCallback() {
        @Override
        public void onSuccess(BaseCommand command) {
            Toast.makeText(SedentaryReminderActivity.this, getString(R.string.text_main_ble_sync_success), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onFail(BaseCommand command) {
            Toast.makeText(SedentaryReminderActivity.this, getString(R.string.text_main_ble_sync_fail), Toast.LENGTH_SHORT).show();
        }
    };
    /**
     * Highlights the tapped time row and hands its TextView to hmView, which then edits the start
     * or end time.
     */
    public void SelectView(View view){
        int id = view.getId();
        switch (id) {
            case R.id.rl_start_time:
                bindingView.rlStartTime.setBackgroundResource(R.color.layout_selected_color);
                bindingView.rlEndTime.setBackgroundResource(R.color.color_transparent);
                bindingView.hmView.setTextView(bindingView.tvStartTime);
                break;
            case R.id.rl_end_time:
                bindingView.rlStartTime.setBackgroundResource(R.color.color_transparent);
                bindingView.rlEndTime.setBackgroundResource(R.color.layout_selected_color);
                bindingView.hmView.setTextView(bindingView.tvEndTime);
                break;
        }
    }
    public void onViewCLick(View view) {
        switch (view.getId()) {
            case R.id.ll_frequency:
                // The pickers stay closed while the reminder switch is off.
                if(bindingView.cbSw.isChecked()) {
                    sedentaryReminderDialogHelper.showFrDialog(this, bindingView.llMain, bindingView.tvFrequency);
                }
                break;
            case R.id.ll_step:
                if(bindingView.cbSw.isChecked()) {
                    sedentaryReminderDialogHelper.showStepDialog(this, bindingView.llMain, bindingView.tvStep);
                }
                break;
        }
    }
    private void showSedentaryReminder(final SedentaryRemind sedentaryRemind) {
        // Posts to the UI thread because the read result may arrive on another thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                bindingView.cbSw.setChecked(sedentaryRemind.isRemindSwitch());
                bindingView.tvFrequency.setText(""+sedentaryRemind.getFrequencyTime());
                bindingView.tvStep.setText(""+sedentaryRemind.getStep());
                // Zero-pads each part; hour 8 and minute 5 give "08:05", which getTextTime parses
                // back to {8, 5}.
                bindingView.tvStartTime.setText(String.format("%02d", sedentaryRemind.getStartHour())+":"+String.format("%02d", sedentaryRemind.getStartMin()));
                bindingView.tvEndTime.setText(String.format("%02d", sedentaryRemind.getEndHour())+":"+String.format("%02d", sedentaryRemind.getEndMin()));
                bindingView.weekView.setValue(sedentaryRemind.getCycleTimeString());

            }
        });
    }

    private BaseCommand.CommandResultCallback readCallback = new BaseCommand.CommandResultCallback() {
        @Override
        public void onSuccess(BaseCommand command) {
            // The cast holds because this callback is only attached to the SedentaryRemind read
            // command in getSedentaryReminder.
            SedentaryRemind sedentaryRemind = (SedentaryRemind) command;
            showSedentaryReminder(sedentaryRemind);
        }

        @Override
        public void onFail(BaseCommand command) {
            Toast.makeText(SedentaryReminderActivity.this, getString(R.string.text_main_ble_sync_fail), Toast.LENGTH_SHORT).show();
        }
    };
    private void getSedentaryReminder() {
        if(!AppUtil.checkBluetooth(this)) {
            return;
        }
        // The one-argument constructor builds a read request, unlike the write request in
        // setSedentaryReminder.
        SedentaryRemind sedentaryRemind = new SedentaryRemind(readCallback);
        AppsBluetoothManager.getInstance(GlobalApp.getContext()).sendCommand(sedentaryRemind);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so unsaved edits are overwritten by the device's stored values.
        getSedentaryReminder();
    }
    @Override
    public void onBackPressed() {
        // Stops any queued Bluetooth command before the screen closes.
        AppsBluetoothManager.getInstance(GlobalApp.getContext()).killCommandRunnable();
        super.onBackPressed();
        finish();
    }
}
