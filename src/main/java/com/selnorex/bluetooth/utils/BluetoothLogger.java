/*
 * Static wrappers over android.util.Log that write at debug, info, warn and error level only when
 * the local flag or the Bluetooth config switch is on.
 */
package com.selnorex.bluetooth.utils;

import android.util.Log;

import com.selnorex.bluetooth.config.BluetoothConfig;

public class BluetoothLogger {
  private static boolean showLog;


  public static void d(String tag, String msg) {
    if (showLog || BluetoothConfig.getBluetoothLog()) {
      Log.d(tag, msg);
    }
    // Runs even when both switches are off, so debug messages always reach the text logger; the
    // other levels never call it.
    TextLogger.getInstance().showLog(tag, msg);
  }

  public static void i(String tag, String msg) {
    if (showLog || BluetoothConfig.getBluetoothLog()) {
      Log.i(tag, msg);
    }
  }

  public static void w(String tag, String msg) {
    if (showLog || BluetoothConfig.getBluetoothLog()) {
      Log.w(tag, msg);
    }
  }

  public static void e(String tag, String msg) {
    if (showLog || BluetoothConfig.getBluetoothLog()) {
      Log.e(tag, msg);
    }
  }


}
