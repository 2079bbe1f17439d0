/*
 * Runs one-shot property animations on a view, and ignores a null view.
 */
package com.tuya.smart.login.base.utils;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

/**
 * The sign-in screens' animations: a field shakes at an error, the guide's buttons rise in.
 */
public class AnimUtils {

    public static void startShakeByPropertyAnim(View view) {
        if (view == null) {
            return;
        }
        // The keyframes swing 20, 14 and then 6 pixels to each side and end at 0, so the view
        // comes back to rest. Spread over 500 ms, each of the seven steps takes about 71 ms.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationX", 0, 20, -20, 14, -14, 6, -6, 0);
        animator.setDuration(500);
        animator.start();
    }

    public static void startTranslation(View view) {
        if (view == null) {
            return;
        }
        // The view starts 300 pixels below its place and slides up, slowing down, over 600 ms.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", 300, 0);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setDuration(600);
        animator.start();
    }
}
