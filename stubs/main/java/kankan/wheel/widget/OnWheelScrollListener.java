package kankan.wheel.widget;

/**
 * Stand-in for the kankan android-wheel library's OnWheelScrollListener (not served from a
 * registry here): told when the user starts and stops turning the wheel.
 */
public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
