/*
 * Looks up the four views of the shared title-bar layout by id, once, in the constructor.
 * BaseActivity adds each subclass layout into container and drives the back icon, title text and
 * action text through these fields.
 */
package com.callaro.admin.callaro.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.callaro.admin.callaro.R;

/**
 * activity_base 的绑定(数据绑定编译器生成的类)
 */
public class ActivityBaseBinding extends ViewDataBinding {
    public final FrameLayout container;
    public final ImageView ivBack;
    public final TextView tvTitle;
    public final TextView tvAction;

    public ActivityBaseBinding(DataBindingComponent bindingComponent, View root) {
        // The 0 passed on is the count of locally observed fields; this binding has none.
        super(bindingComponent, root, 0);
        this.container = (FrameLayout) root.findViewById(R.id.container);
        this.ivBack = (ImageView) root.findViewById(R.id.iv_back);
        this.tvTitle = (TextView) root.findViewById(R.id.tv_title);
        this.tvAction = (TextView) root.findViewById(R.id.tv_action);
    }
}
