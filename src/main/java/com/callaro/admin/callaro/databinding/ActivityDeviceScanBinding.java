/*
 * Exposes the scan screen's pull-to-refresh wrapper and the RecyclerView inside it. Both are found
 * by id once, in the constructor, so an id missing from the layout leaves the field null.
 */
package com.callaro.admin.callaro.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.callaro.admin.callaro.R;

/**
 * activity_device_scan 的绑定(数据绑定编译器生成的类)
 */
public class ActivityDeviceScanBinding extends ViewDataBinding {
    public final SwipeRefreshLayout swipeRefreshLayout;
    public final RecyclerView recyclerDevice;

    public ActivityDeviceScanBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        this.swipeRefreshLayout = (SwipeRefreshLayout) root.findViewById(R.id.swipe_refresh_layout);
        this.recyclerDevice = (RecyclerView) root.findViewById(R.id.recycler_device);
    }
}
