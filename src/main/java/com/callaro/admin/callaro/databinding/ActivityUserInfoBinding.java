/*
 * Holds the user info screen views, resolved by id once, in the constructor. These are a save
 * button and four clickable rows for birthday, height, sex and weight, each paired with a text for
 * the entered value. The fields come in pairs, rlUserX and tvEntryUserX, so code handling one row
 * finds its value text by the same suffix. Every cast is checked at construction, so an id placed
 * on a different view type fails as soon as the binding is created.
 */
package com.callaro.admin.callaro.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callaro.admin.callaro.R;

/**
 * activity_user_info 的绑定(数据绑定编译器生成的类)
 */
public class ActivityUserInfoBinding extends ViewDataBinding {
    public final Button btSave;
    public final RelativeLayout rlUserBirthday;
    public final RelativeLayout rlUserHeight;
    public final RelativeLayout rlUserSex;
    public final RelativeLayout rlUserWeight;
    public final TextView tvEntryUserBirthday;
    public final TextView tvEntryUserHeight;
    public final TextView tvEntryUserSex;
    public final TextView tvEntryUserWeight;

    public ActivityUserInfoBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        this.btSave = (Button) root.findViewById(R.id.bt_save);
        this.rlUserBirthday = (RelativeLayout) root.findViewById(R.id.rl_user_birthday);
        this.rlUserHeight = (RelativeLayout) root.findViewById(R.id.rl_user_height);
        this.rlUserSex = (RelativeLayout) root.findViewById(R.id.rl_user_sex);
        this.rlUserWeight = (RelativeLayout) root.findViewById(R.id.rl_user_weight);
        this.tvEntryUserBirthday = (TextView) root.findViewById(R.id.tv_entry_user_birthday);
        this.tvEntryUserHeight = (TextView) root.findViewById(R.id.tv_entry_user_height);
        this.tvEntryUserSex = (TextView) root.findViewById(R.id.tv_entry_user_sex);
        this.tvEntryUserWeight = (TextView) root.findViewById(R.id.tv_entry_user_weight);
    }
}
