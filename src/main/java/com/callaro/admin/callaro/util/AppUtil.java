/*
 * Two helpers for scan screens. checkBluetooth tests the default adapter and shows a toast when
 * Bluetooth is missing or off. isCanScanDevice accepts a device name only if it starts with one of
 * the listed prefixes.
 */
package com.callaro.admin.callaro.util;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.widget.Toast;

import com.callaro.admin.callaro.R;

public class AppUtil {
    // 扫描列表只显示这些名称开头的手环
    private static final String[] DEVICE_NAME_PREFIXES = {"Callaro"};

    /**
     * 蓝牙是否已打开, 未打开时提示用户
     */
    public static boolean checkBluetooth(Activity activity) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled()) {
            Toast.makeText(activity, activity.getString(R.string.turn_on_bluetooth_tips), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * 按设备名过滤扫描到的设备
     */
    public static boolean isCanScanDevice(String name) {
        for (String prefix : DEVICE_NAME_PREFIXES) {
            // The prefix test ignores letter case, so a name of the prefix plus "-01" passes in
            // any case. A name shorter than the prefix fails, and a null name throws.
            if (name.regionMatches(true, 0, prefix, 0, prefix.length())) {
                return true;
            }
        }
        return false;
    }
}
