package com.aigestudio.wheelpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for AigeStudio's WheelPicker (not served from a registry here): a vertical wheel of
 * items. The selected item sits in the middle; dragging moves the selection an item per row, and
 * letting go reports the item picked to the OnItemSelectedListener.
 */
public class WheelPicker extends View {
    private static final int VISIBLE_ITEMS = 5;

    public interface OnItemSelectedListener {
        void onItemSelected(WheelPicker picker, Object data, int position);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int itemHeight;
    private List data = new ArrayList();
    private int selectedPosition;
    private OnItemSelectedListener listener;
    private float downY;
    private int downPosition;

    public WheelPicker(Context context) {
        this(context, null);
    }

    /**
     * The attributes in attrs are never read, and rows are fixed at 36dp with 18dp text, unlike
     * the library's WheelPicker, which takes such settings from XML.
     */
    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        itemHeight = (int) (36 * density);
        paint.setTextSize(18 * density);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setData(List data) {
        this.data = data;
        setSelectedItemPosition(selectedPosition);
    }

    public void setSelectedItemPosition(int position) {
        selectedPosition = Math.max(0, Math.min(position, data.size() - 1));
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(itemHeight * VISIBLE_ITEMS, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int middle = getHeight() / 2;
        for (int i = -VISIBLE_ITEMS / 2; i <= VISIBLE_ITEMS / 2; i++) {
            int position = selectedPosition + i;
            if (position >= 0 && position < data.size()) {
                paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
                canvas.drawText(String.valueOf(data.get(position)), getWidth() / 2f,
                        middle + i * itemHeight - (paint.ascent() + paint.descent()) / 2, paint);
            }
        }
    }

    /**
     * Each item height dragged moves the selection one row at once, with no fling or scroll
     * animation, unlike the library, which scrolls smoothly.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                downPosition = selectedPosition;
                break;
            case MotionEvent.ACTION_MOVE:
                setSelectedItemPosition(downPosition + Math.round((downY - event.getY()) / itemHeight));
                break;
            case MotionEvent.ACTION_UP:
                setSelectedItemPosition(downPosition + Math.round((downY - event.getY()) / itemHeight));
                if (listener != null && !data.isEmpty()) {
                    listener.onItemSelected(this, data.get(selectedPosition), selectedPosition);
                }
                break;
            default:
                break;
        }
        return true;
    }
}
