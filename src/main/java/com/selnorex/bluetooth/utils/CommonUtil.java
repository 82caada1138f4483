/*
 * Small helpers to block the current thread for a number of milliseconds and to check whether a
 * service with a given class name is among the running services.
 */
package com.selnorex.bluetooth.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class CommonUtil {

  /**
   * 线程等待
   * 
   * @param time 毫秒
   */
  public static void threadDelayTime(int time) {
    try {
      Thread.sleep(time);
    } catch (InterruptedException e) {
      e.printStackTrace();
      // Restores the interrupt flag cleared by sleep so callers can still see the interruption;
      // the wait may end early.
      Thread.currentThread().interrupt();
    }
  }

  /**
   * 判断服务是否在运行
   * 
   * @param action 服务的完整类名
   */
  public static boolean isServiceRunning(Context context, String action) {
    ActivityManager manager =
        (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    List<ActivityManager.RunningServiceInfo> infos = manager
        .getRunningServices(Integer.MAX_VALUE);
    for (ActivityManager.RunningServiceInfo info : infos) {
      // Exact, case-sensitive match on the full class name.
      if (action.equals(info.service.getClassName()))
        return true;
    }
    return false;
  }


}
