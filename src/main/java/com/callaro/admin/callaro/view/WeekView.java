/*
 * Row of seven equal-width day checkboxes, labelled with the locale's short weekday names, Monday
 * first. setValue and getValue use opposite orders: setValue reads Monday first, while getValue
 * writes Sunday first. A string taken from getValue must therefore be reversed before it is passed
 * to setValue.
 */
package com.callaro.admin.callaro.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import java.text.DateFormatSymbols;
import java.util.Calendar;

/**
 * 重复周期: 周一到周日七个开关
 */
public class WeekView extends LinearLayout {
    // 周一在前
    private static final int[] DAYS = {Calendar.MONDAY, Calendar.TUESDAY, Calendar.WEDNESDAY, Calendar.THURSDAY,
            Calendar.FRIDAY, Calendar.SATURDAY, Calendar.SUNDAY};
    private final CheckBox[] dayBoxes = new CheckBox[7];

    public WeekView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        String[] names = DateFormatSymbols.getInstance().getShortWeekdays();
        for (int i = 0; i < 7; i++) {
            dayBoxes[i] = new CheckBox(context);
            // getShortWeekdays is indexed by Calendar day constants, from SUNDAY at 1 to SATURDAY
            // at 7, with index 0 empty, so DAYS maps box order to labels.
            dayBoxes[i].setText(names[DAYS[i]]);
            addView(dayBoxes[i], new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    /**
     * @param value 周一在前, 取前七位, '1' 为选中
     */
    public void setValue(String value) {
        for (int i = 0; i < 7; i++) {
            // The value needs at least seven characters, and any character other than '1' unchecks
            // its box.
            dayBoxes[i].setChecked(value.charAt(i) == '1');
        }
    }

    /**
     * @return 七位, 周日在前, 周一在后, 与 SedentaryRemind 周期字节的第 6 到 0 位一致
     */
    public String getValue() {
        StringBuilder value = new StringBuilder();
        // With only Monday checked the result is "0000001"; with only Sunday checked it is
        // "1000000".
        for (int i = 6; i >= 0; i--) {
            value.append(dayBoxes[i].isChecked() ? '1' : '0');
        }
        return value.toString();
    }
}
