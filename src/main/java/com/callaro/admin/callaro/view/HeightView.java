/*
 * Height picker made of a single wheel listing whole centimetres from 50 to 250. Each selection is
 * stored at once in BaseLocalConfig under "HeightValue" as a string. On creation the wheel moves
 * to the stored height, or to 170 when nothing was saved, so the picker and the stored value start
 * in step.
 */
package com.callaro.admin.callaro.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.aigestudio.wheelpicker.WheelPicker;
import com.callaro.admin.callaro.util.BaseLocalConfig;

import java.util.ArrayList;
import java.util.List;

public class HeightView extends LinearLayout {

    private static final int START_HEIGHT = 50; // 最小身高(cm)
    private static final int END_HEIGHT = 250; // 最大身高(cm)
    private static final int NORMAL_HEIGHT = 170; // 默认身高(cm)

    public HeightView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        WheelPicker wheel = new WheelPicker(context);
        addView(wheel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        List<String> heightValues = new ArrayList<>();
        for (int i = START_HEIGHT; i <= END_HEIGHT; i++) {
            heightValues.add(i + "");
        }
        wheel.setData(heightValues);
        // The list starts at 50, so the position is the height minus 50; for example, 170 gives
        // position 120. A stored value outside 50..250 has no matching position.
        wheel.setSelectedItemPosition(Integer.parseInt(getHeightValue()) - START_HEIGHT);
        wheel.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                // data is the selected string itself, for example "165", so it is saved unchanged.
                BaseLocalConfig.getInstance().saveString("HeightValue", "" + data);
            }
        });
    }

    public String getHeightValue() {
        return BaseLocalConfig.getInstance().getString("HeightValue", NORMAL_HEIGHT + "");
    }
}
