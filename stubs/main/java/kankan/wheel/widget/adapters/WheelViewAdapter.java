package kankan.wheel.widget.adapters;

import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the kankan android-wheel library's WheelViewAdapter: the items of a WheelView.
 */
public interface WheelViewAdapter {
    /**
     * This stub declares only two methods. The library's WheelViewAdapter also declares
     * getEmptyItem and the data set observer register and unregister methods.
     */
    int getItemsCount();

    View getItem(int index, View convertView, ViewGroup parent);
}
