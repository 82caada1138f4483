/*
 * Builds two fixed lists of wheel labels (minutes from 5 to 240 in steps of 5, and step counts
 * from 30 to 300 in steps of 10) and shows each in a bottom-anchored SelectWheelPopupWindow2 bound
 * to a TextView. Each show call first maps the TextView's current text to a wheel index. The
 * scroll listener updates that index whenever the wheel settles, and the Done button copies the
 * label at that index back into the TextView. The index fields are shared between each show method
 * and its listeners, and the constructor's call to init fills both lists before either dialog can
 * open.
 */
package com.callaro.admin.callaro.view;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.callaro.admin.callaro.R;

import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;

public class SedentaryReminderDialogHelper {
	private static final String TAG = "SedentaryReminderDialogHelper";

	/**
	 * One popup per list; each show call replaces the stored window object, and the click listener
	 * dismisses whichever one is stored here at that moment.
	 */
	private SelectWheelPopupWindow2 wheelWindowTime, wheelWindowStep;

	/**
	 * Index into timeItems, set when the dialog opens and again whenever the wheel stops
	 * scrolling; Done reads it to choose the label.
	 */
	private int mCurrentTimeItem = 0;

	private int mCurrentStepItem = 0;

	/**
	 * These bounds feed both init and getStepIndex, so changing them changes the list and the
	 * text-to-index arithmetic together.
	 */
	private int STEP_MIN = 30;
	private int STEP_MAX = 300;
	private int STEP_INTERVAL = 10;

	// 单位 分钟
	private int TIME_MIN = 5;
	private int TIME_MAX = 240;
	private int TIME_INTERVAL = 5;

	// 设置时间范围
	private String[] timeItems;

	// 设置步数范围
	private String[] stepItems;

	public SedentaryReminderDialogHelper() {
        init();
	}

    private void init()
    {
        // 久坐时间
        int total = TIME_MAX / TIME_INTERVAL;
        // 240 / 5 gives 48 entries: i = 0 yields 5 and i = 47 yields 47 * 5 + 5 = 240, so the list
        // runs from TIME_MIN to TIME_MAX inclusive.
        timeItems = new String[total];
        for (int i = 0; i < total; i++) {
            timeItems[i] = (i * TIME_INTERVAL + TIME_MIN) + "";
        }

        // 步数
        total = STEP_MAX / STEP_INTERVAL - 2;
        // 300 / 10 - 2 gives 28 entries; the subtraction makes the last entry, i = 27, equal 270 +
        // 30 = 300 instead of running past STEP_MAX.
        stepItems = new String[total];
        for (int i = 0; i < total; i++) {
            stepItems[i] = (i * STEP_INTERVAL + STEP_MIN) + "";
        }

    }


    public void showFrDialog(final Activity activity, View view, final TextView tvValue) {
        // Opens on the entry whose text matches the TextView, or on index 0 (label "5") when
        // nothing matches.
        mCurrentTimeItem = getFregIndex(tvValue);

        wheelWindowTime = new SelectWheelPopupWindow2(activity, timeItems,
                7, mCurrentTimeItem, new OnWheelScrollListener() {

            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                mCurrentTimeItem = wheel.getCurrentItem();

            }
        }, null, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.WheelDone:
                        // Only Done writes to the TextView; both buttons set the wheel to the last
                        // settled index before closing.
                        tvValue.setText(timeItems[mCurrentTimeItem]);
                        wheelWindowTime.setWheelCurrentItem(mCurrentTimeItem);
                        wheelWindowTime.dismiss();

                        break;
                    case R.id.WheelCancle:

                        wheelWindowTime.setWheelCurrentItem(mCurrentTimeItem);
                        wheelWindowTime.dismiss();
                        break;
                }
            }
        });

        wheelWindowTime.setWheelCurrentItem(mCurrentTimeItem);
        wheelWindowTime.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

    }

    public void showStepDialog(final Activity activity, View view, final TextView tvValue) {
        mCurrentStepItem = getStepIndex(tvValue);

        wheelWindowStep = new SelectWheelPopupWindow2(activity, stepItems, 6, mCurrentStepItem,
                new OnWheelScrollListener() {

                    @Override
                    public void onScrollingStarted(WheelView wheel) {

                    }

                    @Override
                    public void onScrollingFinished(WheelView wheel) {
                        mCurrentStepItem = wheel.getCurrentItem();

                    }
                }, null, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.WheelDone:
                        tvValue.setText(stepItems[mCurrentStepItem]);
                        wheelWindowStep.setWheelCurrentItem(mCurrentStepItem);
                        wheelWindowStep.dismiss();

                        break;
                    case R.id.WheelCancle:

                        wheelWindowStep.setWheelCurrentItem(mCurrentStepItem);
                        wheelWindowStep.dismiss();
                        break;
                }
            }
        });

        wheelWindowStep.setWheelCurrentItem(mCurrentStepItem);
        wheelWindowStep.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

    }

    /**
     * Uses an exact match on the trimmed text, so a value that is not a listed multiple of 5, such
     * as "12", finds nothing and returns 0.
     */
    private int getFregIndex(TextView tvValue) {
        String rst = tvValue.getText().toString().trim();
        int index = 0;
        for (int i = 0; i < timeItems.length; i++) {
            if (timeItems[i].equals(rst)) {
                index = i;
                break;
            }
        }

        return index;
    }

    /**
     * Unlike getFregIndex, this method computes the index arithmetically: "120" gives (120 - 30) /
     * 10 = 9, and stepItems[9] is "120"; "125" also truncates to 9.
     */
    private int getStepIndex(TextView tvValue) {
        int index = 0;
        try {
            if (tvValue != null) {
                index = (Integer.parseInt(tvValue.getText().toString().trim()) - STEP_MIN) / STEP_INTERVAL;
                // Values below 30 would give a negative index, so they clamp to the first entry; a
                // null view or non-numeric text also returns 0 through the empty catch.
                if (index < 0) {
                    index = 0;
                }
            }

        } catch (NumberFormatException e) {
        }
        return index;
    }

}
