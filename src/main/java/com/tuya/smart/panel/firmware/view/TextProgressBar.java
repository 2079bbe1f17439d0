/*
 * A horizontal ProgressBar that draws a caption plus a whole-number percent centred over the bar,
 * after the bar itself is drawn. setText and setPaintColor change the caption or the shared Paint
 * and then redraw.
 */
package com.tuya.smart.panel.firmware.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * A horizontal progress bar with its text and percentage drawn over it ("Downloading 42%").
 */
public class TextProgressBar extends ProgressBar {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String mText = "";

    public TextProgressBar(Context context) {
        this(context, null);
    }

    public TextProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        mPaint.setColor(Color.BLACK);
        // 14 is in scaled pixels, so the text follows the user's font-size setting.
        mPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setText(String text) {
        // Null becomes "" so the bar never prints "null" before the percent.
        mText = text == null ? "" : text;
        invalidate();
    }

    public void setPaintColor(int color) {
        mPaint.setColor(color);
        invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Integer division rounds down: progress 1 of max 3 gives 33, and 42 of 100 gives 42. A
        // max of 0 shows 0% instead of dividing by zero.
        String text = mText + " " + (getMax() == 0 ? 0 : getProgress() * 100 / getMax()) + "%";
        Rect bounds = new Rect();
        mPaint.getTextBounds(text, 0, text.length(), bounds);
        // x centres the measured text width. y puts the baseline half the text height below the
        // middle; for a 40-pixel bar and 14-pixel text, the baseline is at 27.
        canvas.drawText(text, (getWidth() - bounds.width()) / 2f, (getHeight() + bounds.height()) / 2f, mPaint);
    }
}
