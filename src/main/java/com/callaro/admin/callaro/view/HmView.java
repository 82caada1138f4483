/*
 * Hour and minute picker built from two equal-width wheels, 00 to 23 and 00 to 59. setTextView
 * binds it to a target text, reads that text's current time through
 * SedentaryReminderActivity.getTextTime and turns the wheels to it. After that, each wheel
 * selection rewrites the target text as a two-digit hour and minute. Until setTextView is called,
 * selections only update the stored hour and minute.
 */
package com.callaro.admin.callaro.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aigestudio.wheelpicker.WheelPicker;
import com.callaro.admin.callaro.ui.SedentaryReminderActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 时分选择, 选中的时间以 HH:mm 写入所选的时间栏
 */
public class HmView extends LinearLayout {
    private final WheelPicker wpHour, wpMinute;
    private TextView textView;
    /**
     * Both values are kept in fields so that turning one wheel can rewrite the text with the other
     * wheel's last value.
     */
    private int hour, minute;

    public HmView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        wpHour = addWheel(context, 24);
        wpMinute = addWheel(context, 60);
    }

    private WheelPicker addWheel(Context context, int count) {
        WheelPicker wheel = new WheelPicker(context);
        addView(wheel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        List<String> values = new ArrayList<>();
        // Each list starts at 0, so a wheel position equals the number it shows, and the position
        // is used directly as the hour or minute.
        for (int i = 0; i < count; i++) {
            values.add(String.format("%02d", i));
        }
        wheel.setData(values);
        wheel.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                // One listener class serves both wheels and tells them apart by comparing the
                // picker with wpHour.
                if (picker == wpHour) {
                    hour = position;
                } else {
                    minute = position;
                }
                if (textView != null) {
                    textView.setText(String.format("%02d:%02d", hour, minute));
                }
            }
        });
        return wheel;
    }

    /**
     * 选择写入的时间栏, 滚轮转到它现在的时间
     */
    public void setTextView(TextView textView) {
        this.textView = textView;
        // The result is read as the hour at index 0 and the minute at index 1. Both are then used
        // as wheel positions, so they must lie in 0..23 and 0..59.
        int[] hm = SedentaryReminderActivity.getTextTime(textView.getText().toString());
        hour = hm[0];
        minute = hm[1];
        wpHour.setSelectedItemPosition(hour);
        wpMinute.setSelectedItemPosition(minute);
    }
}
