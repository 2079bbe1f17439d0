/*
 * Starts and finishes activities, each time followed by overridePendingTransition with the
 * animation pair that animateType picks. The transition is set right after startActivity or
 * finish, so it applies to that switch. The starting methods can finish the caller afterwards.
 * back finishes first and then applies the back variant, which differs from the forward one only
 * for the slide type.
 */
package com.syteno.stencil.utils;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.syteno.stencil.R;

/**
 * Opens and closes screens with the app's transitions. Animation types: 0 slides in from the
 * right (and back out to the right), 1 fades, 3 rises from the bottom, 4 sinks to the bottom;
 * any other type opens or closes without a transition.
 */
public class ActivityUtils {

    /**
     * These are the switch keys in overrideTransition; 2 has no case and falls to the default, so
     * it gives no animation.
     */
    public static final int ANIMATE_SLIDE = 0;
    public static final int ANIMATE_FADE = 1;
    public static final int ANIMATE_SLIDE_UP = 3;
    public static final int ANIMATE_SLIDE_DOWN = 4;

    public static void startActivity(Activity activity, Intent intent, int animateType, boolean finish) {
        activity.startActivity(intent);
        overrideTransition(activity, animateType, false);
        if (finish) {
            activity.finish();
        }
    }

    public static void startActivityForResult(Activity activity, Intent intent, int requestCode, int animateType, boolean finish) {
        activity.startActivityForResult(intent, requestCode);
        overrideTransition(activity, animateType, false);
        if (finish) {
            activity.finish();
        }
    }

    /**
     * The fragment's host activity gets the transition; the caller is not finished here.
     */
    public static void startActivityForResult(Fragment fragment, Intent intent, int requestCode, int animateType) {
        fragment.startActivityForResult(intent, requestCode);
        overrideTransition(fragment.getActivity(), animateType, false);
    }

    /**
     * Without a type, back uses the slide, so the screen leaves to the right.
     */
    public static void back(Activity activity) {
        back(activity, ANIMATE_SLIDE);
    }

    public static void back(Activity activity, int animateType) {
        activity.finish();
        overrideTransition(activity, animateType, true);
    }

    private static void overrideTransition(Activity activity, int animateType, boolean back) {
        switch (animateType) {
            case ANIMATE_SLIDE:
                if (back) {
                    // Going back, the returning screen enters from the left and the closing one
                    // exits right; going forward is the mirror of this.
                    activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                } else {
                    activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
                break;
            case ANIMATE_FADE:
                activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            case ANIMATE_SLIDE_UP:
                activity.overridePendingTransition(R.anim.uispecs_slide_in_bottom, R.anim.slide_none);
                break;
            case ANIMATE_SLIDE_DOWN:
                activity.overridePendingTransition(R.anim.slide_none, R.anim.uispecs_slide_out_bottom);
                break;
            default:
                // Passing 0 for both disables the animation for the entering and the leaving
                // screen.
                activity.overridePendingTransition(0, 0);
                break;
        }
    }
}
