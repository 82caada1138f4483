/*
 * Binding for a layout whose views are not reached from code, so it holds only the root and has no
 * observed fields.
 */
package com.callaro.admin.callaro.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

/**
 * activity_bind_device 的绑定(数据绑定编译器生成的类)
 */
public class ActivityBindDeviceBinding extends ViewDataBinding {
    public ActivityBindDeviceBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
    }
}
