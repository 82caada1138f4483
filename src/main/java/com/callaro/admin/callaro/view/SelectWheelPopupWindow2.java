/*
 * Bottom popup holding one WheelView over a string array. The constructor inflates the popup
 * layout, fills the wheel, selects currentItem and wires the caller's three listeners. The scroll
 * listener sees wheel movement, and the dismiss listener runs when the popup closes. One click
 * listener serves both the done and cancel buttons, so it must tell them apart by view id.
 */
package com.callaro.admin.callaro.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.callaro.admin.callaro.R;

import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

/**
 * 底部弹出的滚轮选择框, 带 完成(WheelDone) 和 取消(WheelCancle)
 */
public class SelectWheelPopupWindow2 extends PopupWindow {
    private final WheelView wheel;

    public SelectWheelPopupWindow2(Activity context, String[] items, int visibleItems, int currentItem,
                                   OnWheelScrollListener scrollListener, OnDismissListener dismissListener,
                                   View.OnClickListener clickListener) {
        super(LayoutInflater.from(context).inflate(R.layout.layout_wheel_popup, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        View view = getContentView();
        wheel = (WheelView) view.findViewById(R.id.wheel);
        wheel.setViewAdapter(new ArrayWheelAdapter<>(context, items));
        wheel.setVisibleItems(visibleItems);
        wheel.setCurrentItem(currentItem);
        wheel.addScrollingListener(scrollListener);
        view.findViewById(R.id.WheelDone).setOnClickListener(clickListener);
        view.findViewById(R.id.WheelCancle).setOnClickListener(clickListener);
        setOnDismissListener(dismissListener);
        // An opaque white background is set behind the inflated content.
        setBackgroundDrawable(new ColorDrawable(0xffffffff));
        setAnimationStyle(R.style.BottomPopAnimation);
    }

    /**
     * Reselects an item on an existing popup; index counts from 0 in the items array.
     */
    public void setWheelCurrentItem(int index) {
        wheel.setCurrentItem(index);
    }
}
