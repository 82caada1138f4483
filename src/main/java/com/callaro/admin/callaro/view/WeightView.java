/*
 * Inflates a layout holding three WheelPicker views and fills the first with weights 0 to 1000,
 * where each label equals its position. A selection on that picker is saved through
 * BaseLocalConfig under the key "WeightValue" as the position number. On construction the saved
 * value is read back to restore the wheel, with 65 used when nothing is stored.
 */
package com.callaro.admin.callaro.view;

import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.aigestudio.wheelpicker.WheelPicker;
import com.callaro.admin.callaro.R;
import com.callaro.admin.callaro.util.BaseLocalConfig;

import java.util.ArrayList;
import java.util.List;

public class WeightView extends LinearLayout {

    private List<String> weightValues;
    private WheelPicker wp1, wp2, wp3;
    private static final int START_WEIGHT = 0; // 最小体重
    private static final int END_WEIGHT = 1000; // 最大体重
    private static final int NORMAL_WEIGHT = 65; // 默认体重

    /**
     * Every constructor ends by calling initView, so the pickers and their data are in place as
     * soon as the view exists.
     */
    public WeightView(Context context) {
        super(context);
        initView(context);
    }

    public WeightView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public WeightView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public WeightView(Context context, AttributeSet attrs, int defStyleAttr,
                      int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context){
        LayoutInflater.from(context).inflate(R.layout.layout_select_weight, this, true);
        wp1 = (WheelPicker) findViewById(R.id.wp1);
        wp2 = (WheelPicker) findViewById(R.id.wp2);
        wp3 = (WheelPicker) findViewById(R.id.wp3);

        // All three pickers share one listener, which tells them apart by view id.
        wp1.setOnItemSelectedListener(selectedListener);
        wp2.setOnItemSelectedListener(selectedListener);
        wp3.setOnItemSelectedListener(selectedListener);
        initData();
    }

    private WheelPicker.OnItemSelectedListener selectedListener = new WheelPicker.OnItemSelectedListener() {
        @Override
        public void onItemSelected(WheelPicker picker, Object data, int position) {
            // Only wp1 has a case, so selections on the other two pickers do nothing. Because
            // weightValues at index i is i, the saved position is also the weight; for example,
            // position 72 stores "72".
            switch (picker.getId()) {
                case R.id.wp1:
                    wp1.setSelectedItemPosition(position);
                    BaseLocalConfig.getInstance().saveString("WeightValue", "" + position);

                    break;

            }
        }
    };

    

    private void initData() {

        weightValues = new ArrayList<>();
        // Adding 1 to END_WEIGHT makes the range inclusive: 1001 labels, "0" through "1000".
        for (int i = START_WEIGHT; i < END_WEIGHT+1; i++) {
            weightValues.add(i + "");


        }
        wp1.setData(weightValues);
        // The stored string is parsed directly into a position; when nothing is stored, this
        // selects index 65, whose label is "65".
        wp1.setSelectedItemPosition(Integer.parseInt(getWeightValue()));

    }

    /**
     * Returns the saved position as text, or "65" when no value has been stored.
     */
    public String getWeightValue() {
        return BaseLocalConfig.getInstance().getString("WeightValue", NORMAL_WEIGHT + "");
    }

}
