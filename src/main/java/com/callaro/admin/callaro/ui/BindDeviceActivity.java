/*
 * Runs the binding handshake with the Bluetooth device passed in the launching intent. It records
 * the device address as the default MAC, then queues five commands in a fixed order (bind start,
 * user info, date and time, UID, bind end) and sends them together with sendCommandsNoBind. One
 * shared callback handles every result. When BindEnd succeeds, it stores user ID 1, opens
 * MainActivity and closes this screen. If any command fails, it stops the command queue, unbinds
 * the device, clears the default MAC and closes the screen. The Back key is swallowed so the user
 * cannot leave mid-bind.
 */
package com.callaro.admin.callaro.ui;

import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.selnorex.bluetooth.config.BluetoothConfig;
import com.selnorex.bluetooth.manage.AppsBluetoothManager;
import com.selnorex.bluetooth.protocol.command.base.BaseCommand;
import com.selnorex.bluetooth.protocol.command.bind.BindEnd;
import com.selnorex.bluetooth.protocol.command.bind.BindStart;
import com.selnorex.bluetooth.protocol.command.device.DateTime;
import com.selnorex.bluetooth.protocol.command.user.UserInfo;
import com.callaro.admin.callaro.R;
import com.callaro.admin.callaro.app.GlobalApp;
import com.callaro.admin.callaro.base.BaseActivity;
import com.callaro.admin.callaro.bean.UserInfoBean;
import com.callaro.admin.callaro.databinding.ActivityBindDeviceBinding;
import com.callaro.admin.callaro.util.AccountConfig;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class BindDeviceActivity extends BaseActivity<ActivityBindDeviceBinding> {

    private final String TAG = BindDeviceActivity.class.getSimpleName();
    UserInfoBean userInfoBean;
    private BluetoothDevice bluetoothDevice;
    private UserInfoBean localUser;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_device);
        setTitle(getString(R.string.text_user_bind));
        // The device must be supplied under the "BluetoothDevice" extra, because beginSendCommands
        // reads its address without a null check.
        bluetoothDevice = getIntent().getParcelableExtra("BluetoothDevice");
        setIconBackVisibility(View.GONE);
        beginSendCommands();
    }

    private void beginSendCommands() {
        // The default MAC is stored before sending so that clearBindInfo can read it back and pass
        // it to doUnbindDevice if a command fails.
        BluetoothConfig.setDefaultMac(GlobalApp.getContext(), bluetoothDevice.getAddress());
        ArrayList<BaseCommand> list = new ArrayList<>();
        list.add(bindStart());
        list.add(setUserInfo());
        list.add(setDateTime());
        list.add(setUID());
        // BindEnd goes last, and only its success completes the bind.
        list.add(bindEnd());
        AppsBluetoothManager.getInstance(GlobalApp.getContext()).sendCommandsNoBind(list);
    }


    private BindStart bindStart() {
        Log.d(TAG, "bindStart: ");
        return new BindStart(iResultCallback, BindStart.BIND_START, 0L);
    }

    private UserInfo setUserInfo() {
        // With no saved profile, defaults are saved and then read back, so the values sent match
        // the stored ones; a first run sends sex 0, age 20, height 170, weight 650.
        localUser = AccountConfig.getUserInfoBean();
        if (localUser==null){
            userInfoBean = new UserInfoBean();
            userInfoBean.setSex(0);
            userInfoBean.setWeight(650);
            userInfoBean.setHeight(170);
            userInfoBean.setAge(20);
            AccountConfig.setUserInfoBean(userInfoBean);
            localUser =AccountConfig.getUserInfoBean();
        }
        int sex = localUser.getSex();
        int age = localUser.getAge();
        int height = localUser.getHeight();
        int weight = localUser.getWeight();
        Log.d(TAG, "设置个人信息（性别=" + sex + ",年龄=" + age + ",身高=" + height + ",体重=" + weight + ")");
        return new UserInfo(iResultCallback, 5, sex, age, height, weight);
    }

    private DateTime setDateTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        // Calendar.MONTH is zero-based, so March reads as 2 and is sent as 3; HOUR_OF_DAY gives
        // the 0–23 hour.
        return new DateTime(iResultCallback, 7, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND));
    }

    private BindStart setUID() {
        long mUid = Long.parseLong("1");
        // The UID is the fixed value 1, sent as a BindStart in SET_UID mode; it matches the user
        // ID saved when BindEnd succeeds.
        return new BindStart(iResultCallback, BindStart.SET_UID, mUid, 32);
    }

    private BindEnd bindEnd() {
        return new BindEnd(iResultCallback, (byte) 1);
    }

    /**
     * All five commands share this callback, so successes other than BindEnd are only logged.
     */
    BaseCommand.CommandResultCallback iResultCallback = new BaseCommand.CommandResultCallback() {
        @Override
        public void onSuccess(final BaseCommand baseCommand) {
            Log.d(TAG, baseCommand.getClass().getSimpleName() + "->onSuccess");
            if (baseCommand instanceof BindEnd) {
                AccountConfig.setUserID(1);
                startActivity(MainActivity.class);
                finish();
            }
        }

        @Override
        public void onFail(BaseCommand baseCommand) {
            Log.d(TAG, baseCommand.getClass().getSimpleName() + "->Failed");
            // A failure in any one command aborts the whole bind, including commands still queued
            // behind it.
            clearBindInfo();
            finish();
        }


    };

    private void clearBindInfo() {
        AppsBluetoothManager.getInstance(GlobalApp.getContext()).killCommandRunnable();
        AppsBluetoothManager.getInstance(GlobalApp.getContext()).clearCommandBlockingDeque();
        // Unbinding and clearing the MAC need the device; the queue is stopped even without it.
        if (bluetoothDevice != null) {
            AppsBluetoothManager.getInstance(GlobalApp.getContext()).unbondDevice(bluetoothDevice.getAddress());
            AppsBluetoothManager.getInstance(GlobalApp.getContext()).doUnbindDevice(BluetoothConfig.getDefaultMac(GlobalApp.getContext()));
            BluetoothConfig.setDefaultMac(GlobalApp.getContext(), "");
        }

    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // 屏蔽返回按键
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        }

        return super.dispatchKeyEvent(event);
    }

}
