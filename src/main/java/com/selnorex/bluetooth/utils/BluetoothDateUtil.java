/*
 * Converts between Date values, pattern strings and epoch timestamps, resolving the time zone the
 * same way in each place: the ID from BluetoothConfig when it is non-empty, otherwise the device
 * default. Parsing and formatting both go through getSimpleDateFormat, so a string written by one
 * method reads back in the same zone.
 */
package com.selnorex.bluetooth.utils;

import android.text.TextUtils;

import com.selnorex.bluetooth.config.BluetoothConfig;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class BluetoothDateUtil {

  public static final SimpleDateFormat getSimpleDateFormat(String strPattern) {
    // A fresh formatter per call keeps instances from being shared across threads, since
    // SimpleDateFormat holds mutable parse state.
    SimpleDateFormat sdf = new SimpleDateFormat(strPattern, Locale.getDefault());
    TimeZone timeZone = TimeZone.getDefault();
    if (!TextUtils.isEmpty(BluetoothConfig.getBluetoothDefaultTimeZone())) {
      timeZone = TimeZone.getTimeZone(BluetoothConfig.getBluetoothDefaultTimeZone());
    }
    sdf.setTimeZone(timeZone);
    return sdf;
  }

  /**
   * 获取时区偏移值的时间戳（减去以秒计的时区偏移）
   */
  public static final long getLocalTimeStamp(long timeStamp) {
    TimeZone timeZone = TimeZone.getDefault();
    if (!TextUtils.isEmpty(BluetoothConfig.getBluetoothDefaultTimeZone())) {
      timeZone = TimeZone.getTimeZone(BluetoothConfig.getBluetoothDefaultTimeZone());
    }
    // Subtracts the raw offset only, ignoring daylight saving; in a +8 hour zone the offset is
    // 28800000 ms, so 1000000 becomes 971200.
    return timeStamp - (timeZone.getRawOffset() / 1000L);
  }

  /**
   * 获取本地的时区值（含夏令时）, 比如北京时间东八区就返回 8
   */
  public static int getLocalTimeZoneValue() {
    Calendar cal = Calendar.getInstance(Locale.getDefault());
    cal.setTime(new Date());
    int zoneOffset = cal.get(Calendar.ZONE_OFFSET) + cal.get(Calendar.DST_OFFSET);
    // Integer division truncates a half-hour zone, so +5:30 gives 5; this reads the device default
    // zone, not the configured one.
    int zoneHour = zoneOffset / (60 * 60 * 1000);

    return zoneHour;
  }

  public static Date DefaultTimeZone(String strDate, String strPattern) {
    Date date;
    try {
      // Returns null rather than throwing when the text does not parse, so callers must check for
      // null.
      date = getSimpleDateFormat(strPattern).parse(strDate);
    } catch (ParseException e) {
      e.printStackTrace();
      date = null;
    }
    return date;
  }

  public static Date secToDefaultTimeZoneDate(String strDate) {
    return DefaultTimeZone(strDate, "yyyy-MM-dd HH:mm:ss");
  }

  public static String dateToDefaultTimeZoneStr(Date date, String formatType) {
    return getSimpleDateFormat(formatType).format(date);
  }

  public static String dateToDefaultTimeZoneSec(Date date) {
    return dateToDefaultTimeZoneStr(date, "yyyy-MM-dd HH:mm:ss");
  }

  public static Date timeStampToDate(long timeStamp) {
    return new Date(timeStamp);
  }
}
