/*
 * Binding for a layout with no views used from code; it carries only the root view and zero
 * observed fields.
 */
package com.callaro.admin.callaro.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

/**
 * activity_splash 的绑定(数据绑定编译器生成的类)
 */
public class ActivitySplashBinding extends ViewDataBinding {
    public ActivitySplashBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
    }
}
