/*
 * Lazily created singleton that forwards tag and message pairs to one listener the UI sets;
 * logging does nothing while no listener is set.
 */
package com.selnorex.bluetooth.utils;

/**
 * 给UI提供一个监听蓝牙日志的工具
 */

 public class TextLogger {

  private LogOutput logOutput;
  private static volatile TextLogger instance;

  public static TextLogger getInstance() {
    if (instance == null) {
      synchronized (TextLogger.class) {
        if (instance == null) {
          instance = new TextLogger();
        }
      }
    }
    return instance;
  }

  public void setLogOutput(LogOutput logOutput) {
    this.logOutput = logOutput;
  }

  public void showLog(String tag, String message) {
    if (logOutput != null) {
      logOutput.output(tag, message);
    }
  }

  public void onDestory() {
    this.logOutput = null;
    // The next getInstance builds a new logger; callers still holding this one keep it without a
    // listener.
    instance = null;
  }


   public interface LogOutput {
    void output(String tag, String message);
  }
}
