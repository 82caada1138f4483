/*
 * Builds a row of three equal-width wheels for year, month and day, loaded from the saved
 * birthday. One Calendar is kept in step with every wheel turn, so getSelectedDate can return the
 * picked date at any time. A year or month change goes through day 1 and then clamps the day, so a
 * remembered day survives months that are too short.
 */
package com.callaro.admin.callaro.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.aigestudio.wheelpicker.WheelPicker;
import com.callaro.admin.callaro.util.BaseLocalConfig;
import com.callaro.admin.callaro.util.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class BirthdayView extends LinearLayout {

    /**
     * First row of the year wheel; the last row is the current year, so year-wheel position p
     * stands for 1900 + p.
     */
    private static final int START_YEAR = 1900;
    private final Calendar selected = Calendar.getInstance();
    /**
     * Can exceed the day held in selected: pick 31 in February 2000 and selected holds 29 while
     * this keeps 31.
     */
    private int day; // 日轮所选的日

    public BirthdayView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // If the stored text doesn't parse, selected keeps the current date and time.
        Date saved = DateUtils.strToDate(BaseLocalConfig.getInstance().getString("birthday", "1990-02-01"), "yyyy-MM-dd");
        if (saved != null) {
            selected.setTime(saved);
        }
        day = selected.get(Calendar.DAY_OF_MONTH);
        int endYear = Calendar.getInstance().get(Calendar.YEAR);
        addWheel(context, START_YEAR, endYear, selected.get(Calendar.YEAR), Calendar.YEAR);
        // Calendar months run 0 to 11, so one is added to match the wheel's rows 1 to 12.
        addWheel(context, 1, 12, selected.get(Calendar.MONTH) + 1, Calendar.MONTH);
        addWheel(context, 1, 31, selected.get(Calendar.DAY_OF_MONTH), Calendar.DAY_OF_MONTH);
    }

    /**
     * Fills a wheel with start..end as text and maps a row back to a value by start + position;
     * field names the Calendar field the wheel drives.
     */
    private void addWheel(Context context, final int start, int end, int value, final int field) {
        WheelPicker wheel = new WheelPicker(context);
        // Width 0 with weight 1 splits the row's width equally among the wheels.
        addView(wheel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        List<String> values = new ArrayList<>();
        for (int i = start; i <= end; i++) {
            values.add(i + "");
        }
        wheel.setData(values);
        wheel.setSelectedItemPosition(value - start);
        wheel.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                int picked = start + position;
                if (field == Calendar.DAY_OF_MONTH) {
                    day = picked;
                    // Clamping stops the lenient Calendar rolling over: picking 31 in April gives
                    // April 30, not May 1.
                    selected.set(field, Math.min(picked, selected.getActualMaximum(field)));
                } else {
                    // 先取该月1日, 再取不超过当月天数的日
                    selected.set(Calendar.DAY_OF_MONTH, 1);
                    // The month wheel's 1-based value is turned back into Calendar's 0-based
                    // month.
                    selected.set(field, field == Calendar.MONTH ? picked - 1 : picked);
                    // With 31 remembered, turning to February 2000 gives day 1, month 1, maximum
                    // 29, so February 29; turning on to March gives 31 again.
                    selected.set(Calendar.DAY_OF_MONTH, Math.min(day, selected.getActualMaximum(Calendar.DAY_OF_MONTH)));
                }
            }
        });
    }

    /**
     * Only the date fields are changed by the wheels; the time of day is whatever selected held
     * after parsing or creation.
     */
    public Date getSelectedDate() {
        return selected.getTime();
    }
}
