/*
 * A vertical ScrollView used as the scroll container. It keeps touch gestures away from its
 * parents and passes scroll position changes on to an optional listener.
 */
package com.tuya.android.mist.flex.node.scroll;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class MistScrollView extends ScrollView implements IScrollView {

    /**
     * Content size given by setContainerSize; this class only stores it.
     */
    int mComponentWidth;
    int mComponentHeight;
    private onScrollListener mOnScrollListener;

    public MistScrollView(Context context) {
        super(context);
    }

    public void setOnScrollListener(onScrollListener mOnScrollListener) {
        this.mOnScrollListener = mOnScrollListener;
    }

    @Override
    public void setContainerSize(int width, int height) {
        mComponentWidth = width;
        mComponentHeight = height;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        // On touch down the parent is asked not to intercept, so an enclosing scrolling view does
        // not take the gesture. The request is lifted on up or cancel, after the event has been
        // dispatched.
        if (action == MotionEvent.ACTION_DOWN) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        boolean ret = super.dispatchTouchEvent(event);
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            getParent().requestDisallowInterceptTouchEvent(false);
        }
        return ret;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The listener is optional; ScrollView handles the scroll itself first.
        if (mOnScrollListener != null) {
            mOnScrollListener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    @Override
    public void showIndicator(boolean show) {
        // Only the vertical scrollbar is toggled, which matches this view's scroll axis.
        this.setVerticalScrollBarEnabled(show);
    }

    public interface onScrollListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }

}
