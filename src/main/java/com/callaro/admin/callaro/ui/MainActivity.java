/*
 * Shows the bound device's calorie, distance, heart-rate, sleep and step readings, and refreshes
 * them over Bluetooth. onCreate builds a loading dialog and wires the views. syncAutoNow, run at
 * creation and on every resume, and syncNow, run by pull-to-refresh, both queue a time-setting
 * command and a display-data command through the shared Bluetooth manager when the current account
 * has a bound device; otherwise they show the bind entry. Both commands report to one callback,
 * which dismisses the dialog and, on success, copies values from the global variable manager into
 * the progress bars and labels. Scrolling fades the toolbar in toward the primary colour.
 */
package com.callaro.admin.callaro.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.selnorex.bluetooth.manage.AppsBluetoothManager;
import com.selnorex.bluetooth.manage.GlobalVarManager;
import com.selnorex.bluetooth.protocol.command.base.BaseCommand;
import com.selnorex.bluetooth.protocol.command.data.DeviceDisplaySportSleep;
import com.selnorex.bluetooth.protocol.command.device.DateTime;
import com.callaro.admin.callaro.R;
import com.callaro.admin.callaro.app.GlobalApp;
import com.callaro.admin.callaro.util.AccountConfig;
import com.callaro.admin.callaro.util.StatusBarUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class MainActivity extends AppCompatActivity {
    public static final String TAG = "MainActivity";
    private ProgressBar pbCalorie, pbDistance, pbHeartRate, pbSleep;
    private TextView tvCalories, tvDistance, tvSleep, tvStep, tvRate, tvTimeNow;
    private NestedScrollView scrollView;
    private View settingIcon, parallax, bind;
    private SwipeRefreshLayout refreshLayout;
    private Toolbar toolbar;
    private Dialog loading;
    private int mOffset = 0;
    /**
     * Last clamped scroll offset, kept between 0 and the 170 threshold and used as the toolbar's
     * alpha fraction.
     */
    private int mScrollY = 0;
    private View buttonBar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar's navigation icon closes this screen.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        StatusBarUtil.immersive(this);
        StatusBarUtil.setPaddingSmart(this, toolbar);
        // Must run before initView, because initView calls syncAutoNow, which only shows the
        // dialog when the loading field is non-null.
        initLoading(this);
        initView();
    }

    private void initView() {
        parallax = findViewById(R.id.parallax);
        settingIcon = findViewById(R.id.iv_setting);
        bind=findViewById(R.id.ll_bind);
        scrollView = (NestedScrollView) findViewById(R.id.scrollView);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refreshLayout);
        pbCalorie = (ProgressBar) findViewById(R.id.pb_calorie);
        pbDistance = (ProgressBar) findViewById(R.id.pb_distance);
        pbHeartRate = (ProgressBar) findViewById(R.id.pb_heartRate);
        pbSleep = (ProgressBar) findViewById(R.id.pb_sleep);
        tvCalories=(TextView) findViewById(R.id.tv_calories);
        tvDistance=(TextView) findViewById(R.id.tv_distance);
        tvSleep=(TextView) findViewById(R.id.tv_sleep);
        tvRate=(TextView) findViewById(R.id.tv_heart_rate);
        tvTimeNow=(TextView) findViewById(R.id.tv_time_now);
        tvStep=(TextView)findViewById(R.id.tv_step);
        refreshLayout.setOnRefreshListener(onRefreshListener);
        scrollView.setOnScrollChangeListener(onScrollChangeListener);
        // One listener serves both views and tells them apart by view id.
        settingIcon.setOnClickListener(clickListener);
        bind.setOnClickListener(clickListener);
        syncAutoNow();
    }
    private boolean isDeviceConnected() {
        if (AppsBluetoothManager.getInstance(GlobalApp.getContext()).isDeviceConnected()) {
            return true;
        } else {
            return false;
        }
    }
    NestedScrollView.OnScrollChangeListener onScrollChangeListener
            = new NestedScrollView.OnScrollChangeListener() {
        private int lastScrollY=0;
        private int scrollThreshold=170;
        // Primary colour with its alpha byte cleared, so a computed alpha can be ORed into the top
        // byte.
        private int color = ContextCompat.getColor(GlobalApp.getContext(), R.color.colorPrimary) & 0x00ffffff;
        @Override
        public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
            // Updates only while the previous or the new offset is under the threshold. Once both
            // are past it, the toolbar stays opaque with no further work. A single jump from 100
            // to 400 still passes, because lastScrollY is 100, and it clamps to 170 for full
            // opacity.
            if(lastScrollY<scrollThreshold||scrollY<scrollThreshold){
                scrollY = Math.min(scrollThreshold, scrollY);
                mScrollY = scrollY > scrollThreshold ? scrollThreshold : scrollY;
                // Multiplication and division bind tighter than the shift, so the alpha is
                // 255*mScrollY/170; scrollY 85 gives 21675/170 = 127, a half-transparent toolbar.
                toolbar.setBackgroundColor(255 * mScrollY / scrollThreshold << 24 | color);
            }
            // When the branch ran, this stores the clamped value, because scrollY was reassigned
            // above.
            lastScrollY=scrollY;
        }
    };
    @Override
    protected void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause in onPause to bracket the analytics session.
        MobclickAgent.onResume(this);
        syncAutoNow();
        // The step label is only filled in onSuccess, so if no reply has arrived yet, the two
        // commands are queued a second time.
        if(tvStep.getText().toString().trim().equals("")){
            syncAutoNow();
        }
    }
    private void syncAutoNow(){
        Log.d(TAG, "isDeviceConnected: "+isDeviceConnected());
        if(AccountConfig.haveBind(AccountConfig.getUserID())){
            // Shows the dialog only if it is not already up and the activity is still alive, since
            // showing a dialog on a destroyed activity's window fails.
            if(loading!=null&&!loading.isShowing()){
                if(!isDestroyed()) loading.show();
            }
            tvStep.setVisibility(View.VISIBLE);
            bind.setVisibility(View.GONE);
            ArrayList<BaseCommand> commandList=new ArrayList<>();
            // The time is set before the display data is requested. Both commands share
            // resultCallback, so onSuccess runs once for each.
            commandList.add(setDateTime());
            commandList.add(setSportData());
            AppsBluetoothManager.getInstance(GlobalApp.getContext()).sendCommandsNoBind(commandList);
        }else{
            tvStep.setVisibility(View.GONE);
            bind.setVisibility(View.VISIBLE);
            // With no bound device, the manager is asked to redo its service registration instead.
            AppsBluetoothManager.getInstance(GlobalApp.getContext()).redoRegiresterService();
        }
    }
    /**
     * sync now
     */
    private void syncNow(){
        // Same steps as syncAutoNow except that the loading dialog is never shown; only
        // pull-to-refresh calls it.
        Log.d(TAG, "isDeviceConnected: "+isDeviceConnected());
        if(AccountConfig.haveBind(AccountConfig.getUserID())){
            tvStep.setVisibility(View.VISIBLE);
            bind.setVisibility(View.GONE);
            ArrayList<BaseCommand> commandList=new ArrayList<>();
            commandList.add(setDateTime());
            commandList.add(setSportData());
            AppsBluetoothManager.getInstance(GlobalApp.getContext()).sendCommandsNoBind(commandList);
        }else{
            tvStep.setVisibility(View.GONE);
            bind.setVisibility(View.VISIBLE);
            AppsBluetoothManager.getInstance(GlobalApp.getContext()).redoRegiresterService();
        }
    }
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Log.d(TAG, "onClick: "+v.getId());
            switch (v.getId()){
                case R.id.iv_setting:
                    Intent settingInt =new Intent(MainActivity.this, SettingActivity.class);
                    startActivity(settingInt);
                    break;
                case R.id.ll_bind:
                    Intent scanInt=new Intent(MainActivity.this,DeviceScanActivity.class);
                    startActivity(scanInt);
                    break;
            }

        }
    };
    SwipeRefreshLayout.OnRefreshListener onRefreshListener=new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // The spinner is stopped at once, so the sync runs with no visible progress indicator.
            refreshLayout.setRefreshing(false);
            syncNow();
        }
    };
    private BaseCommand.CommandResultCallback resultCallback=new BaseCommand.CommandResultCallback() {
        @Override
        public void onSuccess(BaseCommand command) {
            // The first success from either queued command dismisses the dialog. Every success
            // redraws all views from GlobalVarManager, whatever it holds at that moment.
            if (loading != null && loading.isShowing()) {
                loading.dismiss();
            }
            // The raw value is integer-divided by 1000, so 250000 shows 250 against a bar maximum
            // of 400. ProgressBar clamps any progress above its maximum.
            int calorie = GlobalVarManager.getInstance().getDeviceDisplayCalorie()/1000;
            pbCalorie.setMax(400);
            pbCalorie.setProgress(calorie);
            tvCalories.setText(""+calorie);
            int distance = GlobalVarManager.getInstance().getDeviceDisplayDistance();
            tvDistance.setText(""+distance);
            pbDistance.setMax(5000);
            pbDistance.setProgress(distance);
            int heartRate= GlobalVarManager.getInstance().getDeviceDisplayHeartRate();
            tvRate.setText(""+heartRate);
            pbHeartRate.setMax(200);
            pbHeartRate.setProgress(heartRate);
            int sleep= GlobalVarManager.getInstance().getDeviceDisplaySleep();
            // The count is split into sleep/60 and sleep%60; 450 displays as 7H30m and fills 450
            // of the 480 bar.
            tvSleep.setText((sleep/60)+"H"+(sleep%60)+"m");
            pbSleep.setMax(480);
            pbSleep.setProgress(sleep);
            int step=GlobalVarManager.getInstance().getDeviceDisplayStep();
            tvStep.setText(step + getResources().getString(R.string.step));
            Log.d(TAG, "onSuccess: calorie ="+calorie+ "distance = " + distance + "heartRate ="+heartRate+"sleep = "+sleep);
        }

        @Override
        public void onFail(BaseCommand command) {
            if (loading != null && loading.isShowing()) {
                loading.dismiss();
            }
            // After a failure, the manager's command runnable is stopped before the user gets a
            // toast.
            AppsBluetoothManager.getInstance(GlobalApp.getContext()).killCommandRunnable();
            Toast.makeText(MainActivity.this, getString(R.string.text_main_ble_sync_fail), Toast.LENGTH_SHORT).show();


        }
    };

    private DateTime setDateTime() {
        Calendar now = Calendar.getInstance();
        now.setTime(new Date());
        // Calendar.MONTH is zero-based, hence the +1; the hour uses the 24-hour field.
        return new DateTime(resultCallback, 7, now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DATE), now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), now.get(Calendar.SECOND));
    }
    private DeviceDisplaySportSleep setSportData(){
        return new DeviceDisplaySportSleep(resultCallback);
    }
    /**
     * Builds the dialog into the loading field, which the sync and callback methods check for
     * null. Back can cancel it, but a touch outside cannot.
     */
    public Dialog initLoading(Context context) {
        LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);
        loading = new Dialog(context, R.style.loading_dialog);
        loading.setContentView(layout);
        loading.setCancelable(true);
        loading.setCanceledOnTouchOutside(false);
        return loading;
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before super.onDestroy so its window is not left attached to a
        // finished activity.
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
        super.onDestroy();
    }
}
