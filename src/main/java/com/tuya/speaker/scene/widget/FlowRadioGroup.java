/*
 * A RadioGroup that wraps its children into rows instead of one line. onMeasure sums child widths,
 * including margins, against the available width and counts rows to get its height. onLayout
 * repeats a similar walk to place each child. Both methods assume every row is as tall as the
 * child being placed.
 */
package com.tuya.speaker.scene.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

public class FlowRadioGroup extends RadioGroup {

    public FlowRadioGroup(Context context) {
        super(context);
    }

    public FlowRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * Each visible child is measured with a 0 spec, which means UNSPECIFIED, so it takes its
     * natural size whatever the parent allows. The height is the last visible child's height times
     * the row count, and is 0 when no child is visible. Example: a width of 300 and three 120-wide
     * children give running widths of 120, 240, then 360. 360 exceeds 300, so row becomes 1 and
     * lineWidth restarts at 120, and the height is 2 × childHeight.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int childCount = getChildCount();

        int row = 0;
        int lineWidth = 0;
        int height = 0;
        for (int i = 0; i < childCount; i++) {

            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                child.measure(0, 0);

                // RadioGroup.LayoutParams extends LinearLayout.LayoutParams, so this cast holds
                // for children added to this group.
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) child.getLayoutParams();
                int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
                int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;

                lineWidth += childWidth;
                height = childHeight + childHeight * row;
                if (lineWidth > widthSize) {
                    row++;
                    height = childHeight + childHeight * row;
                    lineWidth = childWidth;
                }
            }
        }
        setMeasuredDimension(widthSize, height);
    }

    /**
     * left tracks the right edge of the current child and adds only leftMargin. Example: width
     * 300, children 100 wide with leftMargin 10, topMargin 8 and height 40. Child one spans
     * 10..110, rows 8..48. Child three pushes left to 330 > 300, so it wraps to row 1 at 10..110
     * with top 56 and bottom 96.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();
        int rowWidth = r - l;
        int left = 0;
        int row = 0;
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) child.getLayoutParams();
            if (child.getVisibility() != GONE) {
                int childWidth = child.getMeasuredWidth();
                int childHeight = child.getMeasuredHeight();
                left += childWidth + lp.leftMargin;
                int tTemp = (lp.topMargin + childHeight) * row;
                int bottom = tTemp + childHeight + lp.topMargin;
                if (left > rowWidth) {
                    row++;
                    left = childWidth + lp.leftMargin;
                    tTemp = (lp.topMargin + childHeight) * row;
                    bottom = tTemp + childHeight + lp.topMargin;
                }
                int right = left;
                int top = bottom - childHeight;
                child.layout(left - childWidth, top, right, bottom);
            }
        }
    }
}
