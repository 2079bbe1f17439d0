/*
 * Stand-in for the loopview library's wheel picker (com.weigan:loopview, not served): shows a
 * column of text items with the selected one in the middle; dragging up or down moves the
 * selection, which settles on the nearest item and is reported to the listener.
 */
package com.weigan.loopview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class LoopView extends View {

    private static final int VISIBLE_ROWS = 5;

    private final List<String> items = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float rowHeight;
    private int selected;
    private float dragOffset;
    private float lastY;
    private OnItemSelectedListener listener;

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rowHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 36, getResources().getDisplayMetrics());
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics()));
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setItems(List<String> list) {
        items.clear();
        items.addAll(list);
        selected = Math.min(selected, Math.max(items.size() - 1, 0));
        invalidate();
    }

    public void setInitPosition(int position) {
        if (position >= 0 && position < items.size()) {
            selected = position;
            invalidate();
        }
    }

    public int getSelectedItem() {
        return selected;
    }

    public OnItemSelectedListener getListener() {
        return listener;
    }

    public void setListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    /** Moves the selection by the given number of rows (wrapping around), as a drag does. */
    public void scrollBy(int rows) {
        if (items.isEmpty()) {
            return;
        }
        int size = items.size();
        // Indexes always wrap around here, while the loopview library's wheel stops at its first
        // and last items after setNotLoop, a call this stub does not have.
        int next = ((selected + rows) % size + size) % size;
        if (next != selected) {
            selected = next;
            if (listener != null) {
                listener.onItemSelected(selected);
            }
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = resolveSize((int) (rowHeight * VISIBLE_ROWS), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                dragOffset = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                dragOffset += event.getY() - lastY;
                lastY = event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Dragging down brings earlier items to the middle.
                int rows = Math.round(-dragOffset / rowHeight);
                dragOffset = 0;
                // A release moves the selection only by the rows already dragged, rounded to the
                // nearest row, while the loopview library's wheel also keeps turning with the
                // speed of a fling, which this stub ignores.
                scrollBy(rows);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (items.isEmpty()) {
            return;
        }
        int size = items.size();
        float centerY = getHeight() / 2f + dragOffset % rowHeight;
        int shift = (int) (dragOffset / rowHeight);
        for (int row = -VISIBLE_ROWS / 2 - 1; row <= VISIBLE_ROWS / 2 + 1; row++) {
            int index = ((selected - shift + row) % size + size) % size;
            float y = centerY + row * rowHeight - (paint.descent() + paint.ascent()) / 2;
            paint.setColor(row == 0 ? Color.BLACK : Color.GRAY);
            canvas.drawText(items.get(index), getWidth() / 2f, y, paint);
        }
    }
}
