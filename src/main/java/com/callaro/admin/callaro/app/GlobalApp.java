/*
 * Keeps the application context in a static field for code that has no Context, such as
 * BaseLocalConfig, and initialises the Bluetooth SDK once at startup.
 */
package com.callaro.admin.callaro.app;

import android.app.Application;
import android.content.Context;

import com.selnorex.bluetooth.app.BluetoothApplicationContext;

public class GlobalApp extends Application {
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        // 蓝牙 SDK 初始化
        BluetoothApplicationContext.getInstance().init(this);
    }

    public static Context getContext() {
        return context;
    }
}
