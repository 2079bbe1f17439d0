/*
 * A custom view that draws mSwitchNum key rectangles in a row and fills the key whose 1-based
 * number equals mOpenPosition. Each setter stores its value and calls invalidate so that onDraw
 * repaints.
 */
package com.tuya.smart.panel.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A drawing of a wall switch with switchNum keys side by side; the key at openPosition (from 1;
 * 0 for none) is drawn lit.
 */
public class LinkSwitch extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mSwitchNum;
    private int mOpenPosition;

    public LinkSwitch(Context context) {
        super(context);
    }

    public LinkSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSwitchNum(int switchNum) {
        mSwitchNum = switchNum;
        invalidate();
    }

    public void setOpenPosition(int openPosition) {
        mOpenPosition = openPosition;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A count of zero or less draws nothing, which also avoids dividing by zero below.
        if (mSwitchNum <= 0) {
            return;
        }
        float gap = getHeight() / 10f;
        // Example: width 300, height 100 and 3 keys give gap 10 and keyWidth (300 - 40) / 3 ≈
        // 86.7, so the keys start at x 10, 106.7 and 203.3.
        float keyWidth = (getWidth() - gap * (mSwitchNum + 1)) / mSwitchNum;
        for (int i = 0; i < mSwitchNum; i++) {
            float left = gap + i * (keyWidth + gap);
            // An mOpenPosition of 0, or one outside 1..mSwitchNum, matches no key, so every key is
            // drawn as a grey outline.
            mPaint.setStyle(i + 1 == mOpenPosition ? Paint.Style.FILL : Paint.Style.STROKE);
            mPaint.setColor(i + 1 == mOpenPosition ? Color.rgb(0x1E, 0x88, 0xE5) : Color.GRAY);
            mPaint.setStrokeWidth(gap / 2);
            canvas.drawRect(left, gap, left + keyWidth, getHeight() - gap, mPaint);
        }
    }
}
