/*
 * Holds the views of the sedentary reminder screen, all resolved by id in the constructor. These
 * are a switch, start and end time rows with their texts, frequency and step texts, a week
 * selector and a time picker. HmView and WeekView are this app's own views, so their ids must sit
 * on those classes in the layout, or the casts fail at construction. HmView writes the time chosen
 * on its wheels into whichever time text it is given, and WeekView encodes its seven day boxes as
 * a digit string.
 */
package com.callaro.admin.callaro.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callaro.admin.callaro.view.HmView;
import com.callaro.admin.callaro.view.WeekView;

import com.callaro.admin.callaro.R;

/**
 * activity_sedentary_reminder 的绑定(数据绑定编译器生成的类)
 */
public class ActivitySedentaryReminderBinding extends ViewDataBinding {
    public final CheckBox cbSw;
    public final HmView hmView;
    public final LinearLayout llMain;
    public final RelativeLayout rlEndTime;
    public final RelativeLayout rlStartTime;
    public final TextView tvEndTime;
    public final TextView tvFrequency;
    public final TextView tvStartTime;
    public final TextView tvStep;
    public final WeekView weekView;

    public ActivitySedentaryReminderBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        this.cbSw = (CheckBox) root.findViewById(R.id.cb_sw);
        this.hmView = (HmView) root.findViewById(R.id.hm_view);
        this.llMain = (LinearLayout) root.findViewById(R.id.ll_main);
        this.rlEndTime = (RelativeLayout) root.findViewById(R.id.rl_end_time);
        this.rlStartTime = (RelativeLayout) root.findViewById(R.id.rl_start_time);
        this.tvEndTime = (TextView) root.findViewById(R.id.tv_end_time);
        this.tvFrequency = (TextView) root.findViewById(R.id.tv_frequency);
        this.tvStartTime = (TextView) root.findViewById(R.id.tv_start_time);
        this.tvStep = (TextView) root.findViewById(R.id.tv_step);
        this.weekView = (WeekView) root.findViewById(R.id.week_view);
    }
}
