/*
 * Draws a three-quarter ring and spins the whole view through its rotation property. performAnim
 * and cancelAnim may be called repeatedly: one animator is created lazily and reused, and
 * detaching from the window cancels it.
 */
package com.tuya.speaker.common.widget.refresh;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.core.content.ContextCompat;

import com.tuya.speaker.common.R;

/**
 * The loading spinner: an open ring that turns while the animation runs.
 */
public class LoadView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private ObjectAnimator animator;

    public LoadView(Context context) {
        this(context, null);
    }

    public LoadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // The stroke is 2dp, which is 6 px at density 3.0.
        paint.setStrokeWidth(getResources().getDisplayMetrics().density * 2);
        paint.setColor(ContextCompat.getColor(context, R.color.text_tip));
    }

    public void performAnim() {
        if (animator == null) {
            // Turns the view 0 to 360 degrees every 1000 ms, without end, at constant speed.
            animator = ObjectAnimator.ofFloat(this, View.ROTATION, 0f, 360f);
            animator.setDuration(1000);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setInterpolator(new LinearInterpolator());
        }
        // Without this check a repeated call would restart the turn from 0 and make the spinner
        // jump.
        if (!animator.isStarted()) {
            animator.start();
        }
    }

    public void cancelAnim() {
        if (animator != null) {
            animator.cancel();
        }
        // Returns the ring to its start angle, even when no animation ever ran.
        setRotation(0f);
    }

    @Override
    protected void onDetachedFromWindow() {
        // An infinite animator would otherwise keep running after the view leaves the screen.
        cancelAnim();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is centred on the rectangle's edge, so insetting by the full width keeps it
        // inside the view with room to spare.
        float inset = paint.getStrokeWidth();
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        // Draws 270 degrees clockwise from three o'clock, leaving a quarter gap.
        canvas.drawArc(bounds, 0, 270, false, paint);
    }
}
