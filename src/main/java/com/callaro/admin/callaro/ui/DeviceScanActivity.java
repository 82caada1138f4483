/*
 * Scans for nearby Bluetooth devices, lists the named ones that pass AppUtil.isCanScanDevice, and
 * connects to the entry the user taps. The device is handed to BindDeviceActivity once the manager
 * reports it can accept commands. State, scan and connect listeners are registered on the shared
 * BluetoothListenerManager in initView and removed in onDestroy. A scan starts in three cases:
 * 1500 ms after start-up when Bluetooth is on, 1500 ms after Bluetooth turns on, or at once on
 * pull-to-refresh. connectCount is shared by the tap handler and the failure handler to allow one
 * automatic reconnect.
 */
package com.callaro.admin.callaro.ui;

import android.Manifest;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.selnorex.bluetooth.bean.BluetoothScanDevice;
import com.selnorex.bluetooth.config.BluetoothConfig;
import com.selnorex.bluetooth.interfaces.BluetoothManagerDeviceConnectListener;
import com.selnorex.bluetooth.interfaces.BluetoothManagerScanListener;
import com.selnorex.bluetooth.interfaces.BluetoothStateListener;
import com.selnorex.bluetooth.manage.AppsBluetoothManager;
import com.selnorex.bluetooth.manage.BluetoothListenerManager;
import com.selnorex.bluetooth.utils.BackgroundThread;
import com.callaro.admin.callaro.R;
import com.callaro.admin.callaro.adapter.BluetoothDeviceAdapter;
import com.callaro.admin.callaro.app.GlobalApp;
import com.callaro.admin.callaro.base.BaseActivity;
import com.callaro.admin.callaro.bean.BluetoothScanBean;
import com.callaro.admin.callaro.databinding.ActivityDeviceScanBinding;
import com.callaro.admin.callaro.util.AccountConfig;
import com.callaro.admin.callaro.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class DeviceScanActivity extends BaseActivity<ActivityDeviceScanBinding> {

    private final String TAG = DeviceScanActivity.class.getSimpleName();
    private BluetoothDeviceAdapter bindDeviceAdapter;
    private List<BluetoothScanBean> scanDatas;
    /**
     * Incremented on each tap and each retry. On a first tap it becomes 1, so a failure triggers
     * one retry (count 2) and a second failure does not.
     */
    private int connectCount = 0;
    /**
     * The tapped entry; it is also persisted through AccountConfig, and onConnectFailed reads the
     * address back from there.
     */
    private BluetoothScanBean bluetoothScanBean;
    private BluetoothAdapter mBluetoothAdapter;
    private final int RC_LOCATION = 1;
    /**
     * Built in onCreate before any tap can show it. The connect-failed, timeout and ready-to-send
     * callbacks dismiss it; onConnected does not.
     */
    private Dialog loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_scan);
        initLoading(this);
        setTitle(getString(R.string.text_user_search));
        // initView runs whether or not the location permission is granted, because the request
        // does not wait for the user's answer.
        String[] perms = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
        if (!EasyPermissions.hasPermissions(this, perms)) {
            EasyPermissions.requestPermissions(this, "需要定位权限", RC_LOCATION, perms);
        }
        initView();
    }


    private void initView() {
        BluetoothListenerManager.getInstance().addStateListener(stateListener);

        bindingView.swipeRefreshLayout.setOnRefreshListener(onRefreshListener);

        BluetoothListenerManager.getInstance().addScanListener(scanListener);

        BluetoothListenerManager.getInstance().addConnectListener(connectListener);
        scanDatas = new ArrayList<>();
        bindDeviceAdapter = new BluetoothDeviceAdapter(this, scanDatas);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        bindingView.recyclerDevice.setLayoutManager(linearLayoutManager);
        bindingView.recyclerDevice.setAdapter(bindDeviceAdapter);
        bindDeviceAdapter.setItemClickListener(new BluetoothDeviceAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Discovery is cancelled before connecting.
                AppsBluetoothManager.getInstance(GlobalApp.getContext()).cancelDiscovery();
                bluetoothScanBean = scanDatas.get(position);
                // Saved before the null check, so a null entry also overwrites the stored bean.
                AccountConfig.setBluetoothScanBean(bluetoothScanBean);
                if (bluetoothScanBean != null) {
                    connectCount++;
                    loading.show();
                    AppsBluetoothManager.getInstance(GlobalApp.getContext()).connectDevice(bluetoothScanBean.getAddress());
                }
            }
        });

        initAdapter();
    }

    private void initAdapter() {
        mBluetoothAdapter = ((BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        if (mBluetoothAdapter.isEnabled()) {
            // Clears any bond and the default MAC before scanning, then delays the first scan by
            // DELAY_SCAN_TIME.
            AppsBluetoothManager.getInstance(GlobalApp.getContext()).unbondDevice("");
            BluetoothConfig.setDefaultMac(GlobalApp.getContext(), "");
            BackgroundThread.postDelayed(scanDeviceRunnable, DELAY_SCAN_TIME);
        } else {
            // No scan is scheduled here; stateListener.stateOn schedules one when Bluetooth is
            // switched on.
            Toast.makeText(DeviceScanActivity.this, getString(R.string.turn_on_bluetooth_tips), Toast.LENGTH_SHORT).show();
        }
        bindingView.swipeRefreshLayout.setEnabled(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BluetoothListenerManager.getInstance().removeStateListener(stateListener);
        BluetoothListenerManager.getInstance().removeScanListener(scanListener);
        BluetoothListenerManager.getInstance().removeConnectListener(connectListener);
        // Drops a pending delayed scan so it cannot run after the activity is destroyed.
        BackgroundThread.removeTask(scanDeviceRunnable);
    }

    private void scanDevice() {
        if (mBluetoothAdapter == null) {
            return;
        }
        if (mBluetoothAdapter.isEnabled()) {
            // scanDevice can run from BackgroundThread, so the list and the view are touched on
            // the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    bindDeviceAdapter.clearAll();
                    bindingView.swipeRefreshLayout.setEnabled(true);
                }
            });
            AppsBluetoothManager.getInstance(GlobalApp.getContext()).startDiscovery(true);
        }
    }

    private SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // The spinner is stopped at once, so it does not track scan progress; onDeviceScanEnd
            // stops it again.
            bindingView.swipeRefreshLayout.setRefreshing(false);
            scanDevice();
        }
    };

    /**
     * Delay in milliseconds before a scheduled scan starts.
     */
    private static final int DELAY_SCAN_TIME = 1500;

    private BluetoothStateListener stateListener = new BluetoothStateListener() {
        @Override
        public void stateOn() {
            BackgroundThread.postDelayed(scanDeviceRunnable, DELAY_SCAN_TIME);
        }

        @Override
        public void stateOff() {

        }
    };
    private Runnable scanDeviceRunnable = new Runnable() {
        @Override
        public void run() {
            scanDevice();
        }
    };

    private BluetoothManagerScanListener scanListener = new BluetoothManagerScanListener() {
        @Override
        public void onDeviceFound(final BluetoothScanDevice scanDevice) {
            Log.d("BluetoothScanDevice", "onDeviceFound: =" + scanDevice.toString());
            // Entries with no device are dropped; unnamed devices are skipped too, since the
            // filter works on names.
            if (null != scanDevice && null != scanDevice.getBluetoothDevice()) {
                final BluetoothDevice device = scanDevice.getBluetoothDevice();
                if (!TextUtils.isEmpty(device.getName())) {
                    if (AppUtil.isCanScanDevice(device.getName())) {//按设备名过滤部分设备
                        BluetoothScanBean scanBean = new BluetoothScanBean();
                        scanBean.setName(device.getName());
                        scanBean.setAddress(device.getAddress());
                        scanBean.setRssi(scanDevice.getRssi());
                        bindDeviceAdapter.addDevice(scanBean);
                    }
                }
            }
        }

        @Override
        public void onDeviceScanEnd() {
            // Scan-end callbacks may arrive off the UI thread, so the refresh view is updated
            // through runOnUiThread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    //扫描结束，停止刷新动画
                    bindingView.swipeRefreshLayout.setRefreshing(false);
                    bindingView.swipeRefreshLayout.setEnabled(true);
                }
            });
        }
    };

    private BluetoothManagerDeviceConnectListener connectListener = new BluetoothManagerDeviceConnectListener() {
        @Override
        public void onConnected(BluetoothDevice device) {
            Log.d(TAG, "onConnected: ");
        }

        @Override
        public void onConnectFailed() {
            if (loading != null) {
                loading.dismiss();
            }
            Log.d(TAG, "onConnectFailed: ");
            bluetoothScanBean = AccountConfig.getBluetoothScanBean();
            // Retries only while connectCount is at most 1 and a stored bean exists, so each retry
            // raises the count past the limit.
            if (connectCount <= 1 && bluetoothScanBean != null) {
                Log.d(TAG, "onConnectAgain: " + connectCount);
                connectCount++;
                AppsBluetoothManager.getInstance(GlobalApp.getContext()).connectDevice(bluetoothScanBean.getAddress());
            }

        }

        @Override
        public void onEnableToSendComand(BluetoothDevice device) {
            if (loading != null) {
                loading.dismiss();
            }
            Log.d(TAG, "onEnableToSendComand: ");
            // The bind screen opens only once commands can be sent, not on the bare connection
            // reported to onConnected.
            openBindDevice(device);
        }

        @Override
        public void onConnectDeviceTimeOut() {
            if (loading != null) {
                loading.dismiss();
            }
            // A timeout only hides the dialog, with no retry; the user must tap again.
            Log.d(TAG, "onConnectDeviceTimeOut: ");
        }
    };

    private void openBindDevice(BluetoothDevice device) {
        // The scan listener is removed before leaving, so late results are no longer added to this
        // list; the other listeners go in onDestroy.
        BluetoothListenerManager.getInstance().removeScanListener(scanListener);
        Intent it = new Intent(this, BindDeviceActivity.class);
        // The extra key must match the one BindDeviceActivity reads.
        it.putExtra("BluetoothDevice", device);
        startActivity(it);
        finish();
    }


    /**
     * Stores the dialog in the loading field and also returns it. It can be dismissed with Back
     * but not by touching outside it.
     */
    public Dialog initLoading(Context context) {
        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);
        loading = new Dialog(context, R.style.loading_dialog);
        loading.setContentView(linearLayout);
        loading.setCancelable(true);
        loading.setCanceledOnTouchOutside(false);
        return loading;
    }
}
