/*
 * Shows and hides two app-wide loading views kept in static fields: a loading dialog and a spinner
 * added to an activity's content view. Each show first hides the one already held, so at most one
 * of each kind is tracked and a hide always removes the latest.
 */
package com.tuya.smart.uispecs.component;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.tuya.smart.uispecs.component.loading.dialog.LoadingStyleDialog;

/**
 * The loading views: one full-page loading dialog over a screen, and one spinner laid over a
 * screen's content (in page). Showing one again replaces the last.
 */
public class ProgressUtils {

    private static Dialog fullPage;
    private static View inPage;

    public static void showLoadingViewFullPage(Context context) {
        hideLoadingViewFullPage();
        // A dialog needs an activity window, so a non-activity context or a finishing activity
        // shows nothing, though the old dialog has still been hidden.
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        fullPage = new LoadingStyleDialog(context, null);
        fullPage.show();
    }

    public static void hideLoadingViewFullPage() {
        if (fullPage != null) {
            if (fullPage.isShowing()) {
                fullPage.dismiss();
            }
            fullPage = null;
        }
    }

    public static void showLoadViewInPage(Activity activity) {
        hideLoadingViewInPage();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Wrap-content size with center gravity puts the spinner in the middle of the content
        // frame, drawn above the views already there.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        inPage = new ProgressBar(activity);
        content.addView(inPage, params);
    }

    public static void hideLoadingViewInPage() {
        if (inPage != null) {
            // A spinner that has already lost its parent is just forgotten.
            if (inPage.getParent() instanceof ViewGroup) {
                ((ViewGroup) inPage.getParent()).removeView(inPage);
            }
            inPage = null;
        }
    }
}
