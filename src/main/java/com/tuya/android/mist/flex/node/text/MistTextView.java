/*
 * A TextView that can draw a prerendered text bitmap instead of laying out its text. Callers use
 * the setters to supply the bitmap, its measured size in units scaled by display density, the text
 * layout, a minimum shrink scale and an alignment mode. onDraw fits the bitmap into the padded
 * text area, shrinks it if it is too wide, and places it by gravity and then by alignment. Without
 * a usable bitmap it draws as a normal TextView.
 */
package com.tuya.android.mist.flex.node.text;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.text.Layout;
import android.util.AttributeSet;
import android.widget.TextView;

public class MistTextView extends TextView {
    protected MistTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MistTextView(Context context) {
        this(context, null, 0);
    }

    float scale = 1.0f;
    Bitmap drawTextBitmap;
    /**
     * Width, height and, for baseline alignment, a top offset at index 2; onDraw multiplies each
     * by display density.
     */
    float[] measureSize;
    Layout layout;
    /**
     * One of the ADJUSTS_ALIGN constants below; it chooses where the shrunk bitmap sits inside its
     * gravity box.
     */
    int adjustsAligment = ADJUSTS_ALIGN_NONE;

    public static final int ADJUSTS_ALIGN_NONE = 0;
    public static final int ADJUSTS_ALIGN_BASELINE = 1;
    public static final int ADJUSTS_ALIGN_CENTER = 2;

    public static final PaintFlagsDrawFilter sAntiAliasFlags = new PaintFlagsDrawFilter(0,
            Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setDrawTextBitmap(Bitmap drawTextBitmap) {
        this.drawTextBitmap = drawTextBitmap;
    }

    public void setMeasureSize(float[] measureSize) {
        this.measureSize = measureSize;
    }

    public void setLayout(Layout layout) {
        this.layout = layout;
    }

    public void setAdjustsAligment(int adjustsAligment) {
        this.adjustsAligment = adjustsAligment;
    }

    /**
     * Reused across onDraw calls so no rectangles are allocated while drawing.
     */
    Rect src = new Rect();
    Rect dist = new Rect();


    @Override
    protected void onDraw(Canvas canvas) {
        if (drawTextBitmap == null || drawTextBitmap.isRecycled()) {
            super.onDraw(canvas);
            return;
        }
        final float density = getResources().getDisplayMetrics().density;
        float cacheTextWidth = measureSize[0] * density;
        float cacheTextHeight = measureSize[1] * density;
        float realTextWidth = cacheTextWidth;
        float realTextHeight = cacheTextHeight;

        // The source rectangle covers the whole cached bitmap, rounded up to whole pixels.
        src.set(0, 0,
                (int) Math.ceil(cacheTextWidth),
                (int) Math.ceil(cacheTextHeight));

        canvas.getClipBounds(dist);
        // The clip bounds minus compound padding give the text area, and the canvas is clipped to
        // that area.
        dist.set(dist.left + getCompoundPaddingLeft(),
                dist.top + getCompoundPaddingTop(),
                dist.right - getCompoundPaddingRight(),
                dist.bottom - getCompoundPaddingBottom());
        canvas.clipRect(dist);

        // Shrinking happens only when a scale below 1 was set and the text area is narrower than
        // the bitmap. Example: a bitmap width of 200px and an area of 150px with scale 0.5 gives
        // realScale 0.75. An area of 80px gives 0.4, which is raised to 0.5, so the drawn width is
        // 100px and the clip cuts off the overflow.
        if (scale < 1.0f && dist.width() * 1.0f < cacheTextWidth) {
            float realScale = dist.width() * 1.0f / cacheTextWidth;
            if (realScale < 1.0f) {
                realScale = realScale < scale ? scale : realScale;  // 禁止过度收缩
                realTextHeight *= realScale;
                realTextWidth *= realScale;
            }
        }

        // vertical gravity bits: 1 = center, bit 4 set = bottom, otherwise top
        int verticalGravity = getGravity() >> 4 & 0x07;
        // The gravity box uses the unscaled height, and the alignment step below places the scaled
        // bitmap inside it.
        if (verticalGravity == 1) {
            float halfH = cacheTextHeight / 2.0f;
            dist.set(dist.left,
                    (int) Math.ceil(dist.centerY() - halfH),
                    (int) Math.ceil(dist.left + realTextWidth),
                    (int) Math.ceil(dist.centerY() + halfH));
        } else if ((verticalGravity & 4) > 0) {
            dist.set(dist.left,
                    (int) Math.floor(dist.bottom - cacheTextHeight),
                    (int) Math.ceil(dist.left + realTextWidth),
                    dist.bottom);
        } else {
            dist.set(dist.left, dist.top,
                    (int) Math.ceil(dist.left + realTextWidth),
                    (int) Math.ceil(dist.top + cacheTextHeight));
        }

        if (adjustsAligment == ADJUSTS_ALIGN_CENTER) {
            // Example: a 40px gravity box and a scaled height of 30px give a drawn area from
            // centerY-15 to centerY+15.
            float half = realTextHeight / 2.0f;
            dist.set(dist.left,
                    (int) Math.ceil(dist.centerY() - half),
                    dist.right,
                    (int) Math.ceil(dist.centerY() + half));
        } else if (adjustsAligment == ADJUSTS_ALIGN_BASELINE) {
            // The first line's baseline, taken as a fraction of its bottom, places the shrunk
            // bitmap so its baseline lands measureSize[2] below the box top; layout must be set
            // for this mode.
            float baselineRatio = layout.getLineBaseline(0) * 1.0f / layout.getLineBottom(0);
            float top = measureSize[2] * density;
            float baseline = baselineRatio * realTextHeight;
            dist.set(dist.left,
                    (int) Math.ceil(dist.top + top - baseline),
                    dist.right,
                    (int) Math.ceil(dist.top + top - baseline + realTextHeight));
        } else {
            // With no alignment the scaled bitmap starts at the top of the gravity box.
            dist.set(dist.left, dist.top, dist.right, (int) Math.ceil(dist.top + realTextHeight));
        }

        getPaint().setAntiAlias(true);
        canvas.setDrawFilter(sAntiAliasFlags);
        // drawBitmap stretches the whole bitmap from src into dist, which applies the shrink.
        canvas.drawBitmap(drawTextBitmap, src, dist, getPaint());
    }

    private static final boolean DEBUG_ADJUSTS = false;
    private static final Paint DEBUG_PAINT = null;
}
