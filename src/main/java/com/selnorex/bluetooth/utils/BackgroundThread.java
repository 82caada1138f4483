/*
 * Runs tasks off the main thread on one shared HandlerThread that getHandler creates on first use.
 * Every public method goes through its Handler, so queued tasks run one at a time on that thread.
 */
package com.selnorex.bluetooth.utils;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * 后台线程, 发送指令时需要等待设备应答, 不能在主线程执行
 */
public class BackgroundThread {

  private static HandlerThread thread;
  private static Handler handler;

  /**
   * Synchronized so two first callers cannot both start a thread; every later call returns the
   * same handler.
   */
  private static synchronized Handler getHandler() {
    if (handler == null) {
      thread = new HandlerThread("BackgroundThread");
      thread.start();
      handler = new Handler(thread.getLooper());
    }
    return handler;
  }

  public static void post(Runnable runnable) {
    getHandler().post(runnable);
  }

  public static void postDelayed(Runnable runnable, long delayMillis) {
    getHandler().postDelayed(runnable, delayMillis);
  }

  public static void removeTask(Runnable runnable) {
    // Only pending posts of this same Runnable instance are dropped; a task already running is not
    // stopped.
    getHandler().removeCallbacks(runnable);
  }
}
