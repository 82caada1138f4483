/*
 * Formats and parses with a new SimpleDateFormat per call in the default locale, so no formatter
 * instance is shared between threads. strToDate returns null when parsing fails, for example "abc"
 * against "HH:mm".
 */
package com.callaro.admin.callaro.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    public static String dateToStr(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /**
     * @return 解析失败时为 null
     */
    public static Date strToDate(String str, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(str);
        } catch (ParseException e) {
            return null;
        }
    }
}
