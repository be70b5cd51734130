// Stand-in for PickerView's WheelView (not served by any registry): a small working wheel.
package com.contrarywind.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.contrarywind.adapter.WheelAdapter;

/**
 * Shows the adapter's items in rows around the current one; a vertical drag moves by whole rows
 * and, on release, selects the row that came to the centre and tells the listener.
 */
public class WheelView extends View {

    public interface OnItemSelectedListener {
        void onItemSelected(int index);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float itemHeight;
    private WheelAdapter<?> adapter;
    private OnItemSelectedListener listener;
    private String label = "";
    private boolean centerLabel = true;
    private int visibleCount = 5;
    private int currentItem;
    private float downY;
    private float offset;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
        itemHeight = paint.getTextSize() * 2;
    }

    public void setAdapter(WheelAdapter<?> adapter) {
        this.adapter = adapter;
        setCurrentItem(currentItem);
    }

    /**
     * Unlike PickerView's wheel, which stores the index as given, this stub clamps it to the
     * adapter's items and so needs an adapter set first.
     */
    public void setCurrentItem(int index) {
        currentItem = Math.max(0, Math.min(index, adapter.getItemsCount() - 1));
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void isCenterLabel(boolean centerLabel) {
        this.centerLabel = centerLabel;
    }

    public void setItemsVisibleCount(int count) {
        visibleCount = count;
        requestLayout();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), (int) (itemHeight * visibleCount));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (adapter == null) return;
        int shift = Math.round(offset / itemHeight);
        float centre = getHeight() / 2f;
        for (int row = -visibleCount / 2 - 1; row <= visibleCount / 2 + 1; row++) {
            int index = currentItem - shift + row;
            if (index < 0 || index >= adapter.getItemsCount()) continue;
            boolean atCentre = row == 0;
            paint.setColor(atCentre ? Color.BLACK : Color.GRAY);
            String text = adapter.getItem(index) + (atCentre || !centerLabel ? label : "");
            float y = centre + row * itemHeight + offset - shift * itemHeight;
            canvas.drawText(text, getWidth() / 2f, y - (paint.descent() + paint.ascent()) / 2, paint);
        }
    }

    /**
     * A release or cancel lands at once on the nearest whole row and calls the listener straight
     * away, even when the row is unchanged; the library's wheel flings and eases to a row before
     * it reports.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                offset = event.getY() - downY;
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                offset = event.getY() - downY;
                setCurrentItem(currentItem - Math.round(offset / itemHeight));
                offset = 0;
                if (listener != null) listener.onItemSelected(currentItem);
                break;
        }
        return true;
    }
}
