/*
 * Exposes the one view of its layout used from code, the unbind button. It is resolved by id when
 * the binding is constructed and cast to Button.
 */
package com.callaro.admin.callaro.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.Button;

import com.callaro.admin.callaro.R;

/**
 * activity_unbind_device 的绑定(数据绑定编译器生成的类)
 */
public class ActivityUnbindDeviceBinding extends ViewDataBinding {
    public final Button btUnbind;

    public ActivityUnbindDeviceBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        this.btUnbind = (Button) root.findViewById(R.id.bt_unbind);
    }
}
