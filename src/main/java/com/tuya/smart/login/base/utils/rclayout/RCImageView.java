/*
 * Clips the image to a rounded rectangle the size of the view. The corner radius is a fifth of the
 * shorter side and is recomputed on every draw, so it follows size changes.
 */
package com.tuya.smart.login.base.utils.rclayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view with rounded corners (a fifth of its shorter side).
 */
public class RCImageView extends AppCompatImageView {

    private final Path clip = new Path();

    public RCImageView(Context context) {
        super(context);
    }

    public RCImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A 100 × 60 px view gives a radius of 12 px.
        float radius = Math.min(getWidth(), getHeight()) / 5f;
        clip.reset();
        clip.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius, radius, Path.Direction.CW);
        // Save and restore confine the clip to the image drawn by super.onDraw.
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
