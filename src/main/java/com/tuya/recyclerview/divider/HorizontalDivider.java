/*
 * Reserves a strip of size pixels below each qualifying row in getItemOffsets and paints that
 * strip in onDraw. The line therefore takes up space instead of overlapping the next row. Both
 * steps ask hasDivider, which keeps the offsets and the drawing in step. All settings come from
 * the Builder and stay fixed once it is built.
 */
package com.tuya.recyclerview.divider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A line under each row of a vertical list, inset per row by a margin provider; the last row gets
 * one only when asked.
 */
public class HorizontalDivider extends RecyclerView.ItemDecoration {

    public interface MarginProvider {
        int dividerLeftMargin(int position, RecyclerView parent);

        int dividerRightMargin(int position, RecyclerView parent);
    }

    private final int size;
    private final MarginProvider marginProvider;
    private final boolean showLastDivider;
    private final Paint paint = new Paint();

    private HorizontalDivider(Builder builder) {
        size = builder.size;
        marginProvider = builder.marginProvider;
        showLastDivider = builder.showLastDivider;
        paint.setColor(builder.color);
    }

    private boolean hasDivider(int position, RecyclerView parent) {
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        // There is no divider without an adapter position or without an adapter. The last row,
        // position itemCount - 1 (for example 9 of 10), is skipped unless showLastDivider was
        // called.
        return position != RecyclerView.NO_POSITION && adapter != null
                && (showLastDivider || position < adapter.getItemCount() - 1);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only the bottom edge is offset, and this is the space onDraw paints into.
        outRect.set(0, 0, 0, hasDivider(parent.getChildAdapterPosition(view), parent) ? size : 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (!hasDivider(position, parent)) {
                continue;
            }
            // Without a provider both margins are 0, so the line spans the list's width between
            // its paddings.
            int left = parent.getPaddingLeft() + (marginProvider == null ? 0 : marginProvider.dividerLeftMargin(position, parent));
            int right = parent.getWidth() - parent.getPaddingRight() - (marginProvider == null ? 0 : marginProvider.dividerRightMargin(position, parent));
            // Adding the child's translation keeps the line with its row while the row is
            // animated.
            int top = child.getBottom() + Math.round(child.getTranslationY());
            c.drawRect(left, top, right, top + size, paint);
        }
    }

    public static class Builder {
        private final Context context;
        /**
         * Stays 1 pixel unless sizeResId is called.
         */
        private int size = 1;
        /**
         * Stays 0, which is fully transparent, unless colorResId is called.
         */
        private int color;
        private MarginProvider marginProvider;
        private boolean showLastDivider;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder sizeResId(@DimenRes int sizeId) {
            // getDimensionPixelSize rounds the dimension to whole pixels.
            size = context.getResources().getDimensionPixelSize(sizeId);
            return this;
        }

        public Builder colorResId(@ColorRes int colorId) {
            color = ContextCompat.getColor(context, colorId);
            return this;
        }

        public Builder marginProvider(MarginProvider provider) {
            marginProvider = provider;
            return this;
        }

        public Builder showLastDivider() {
            showLastDivider = true;
            return this;
        }

        public HorizontalDivider build() {
            return new HorizontalDivider(this);
        }
    }
}
