/*
 * Static helpers for RecyclerView setup. Both init methods set the item animator's add, remove,
 * move and change durations to 300 milliseconds. addSpaceItemDecorationForHorizontal converts a
 * gap in dp to pixels and returns a decoration that leaves that gap on the right of each item.
 */
package com.tuya.speaker.scene.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.android.common.utils.TuyaUtil;
import com.tuya.smart.sdk.TuyaSdk;

public class RecyclerViewUtils {

    public static void initRecycler(RecyclerView recyclerView) {
        // Fixed size tells RecyclerView that adapter changes do not resize the view itself, so it
        // can skip laying itself out again; initRecyclerWithoutFixed omits this for lists whose
        // size follows their content.
        recyclerView.setHasFixedSize(true);
        recyclerView.getItemAnimator().setAddDuration(300);
        recyclerView.getItemAnimator().setRemoveDuration(300);
        recyclerView.getItemAnimator().setMoveDuration(300);
        recyclerView.getItemAnimator().setChangeDuration(300);
    }

    public static void initRecyclerWithoutFixed(RecyclerView recyclerView) {
        recyclerView.getItemAnimator().setAddDuration(300);
        recyclerView.getItemAnimator().setRemoveDuration(300);
        recyclerView.getItemAnimator().setMoveDuration(300);
        recyclerView.getItemAnimator().setChangeDuration(300);
    }

    public static RecyclerView.ItemDecoration addSpaceItemDecorationForHorizontal(int spaceDp) {
        // The dp value is converted once, with the application context, so the pixel gap stays
        // fixed for this decoration.
        return new SpaceItemDecoration(TuyaUtil.dip2px(TuyaSdk.getApplication(), spaceDp));
    }

    public static class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        private final int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                                   @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            // Only the right offset is set, so in a horizontal list every item, the last one
            // included, is followed by the gap.
            outRect.right = space;
        }
    }
}
