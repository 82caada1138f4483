/*
 * Holds the settings screen views: three clickable rows for binding, reminders and user info, plus
 * the tvBind and tvVersionName texts. Each is looked up by id once, when the binding is built, so
 * a view missing from the layout becomes a null field rather than an error here.
 */
package com.callaro.admin.callaro.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callaro.admin.callaro.R;

/**
 * activity_setting 的绑定(数据绑定编译器生成的类)
 */
public class ActivitySettingBinding extends ViewDataBinding {
    public final RelativeLayout rlSettingBind;
    public final RelativeLayout rlSettingRemind;
    public final RelativeLayout rlSettingUser;
    public final TextView tvBind;
    public final TextView tvVersionName;

    public ActivitySettingBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        this.rlSettingBind = (RelativeLayout) root.findViewById(R.id.rl_setting_bind);
        this.rlSettingRemind = (RelativeLayout) root.findViewById(R.id.rl_setting_remind);
        this.rlSettingUser = (RelativeLayout) root.findViewById(R.id.rl_setting_user);
        this.tvBind = (TextView) root.findViewById(R.id.tv_bind);
        this.tvVersionName = (TextView) root.findViewById(R.id.tv_version_name);
    }
}
