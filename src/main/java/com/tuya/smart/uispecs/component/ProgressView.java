/*
 * Builds a progress dialog in code: a vertical layout of description, horizontal bar from 0 to
 * 100, percent text and tip, inside a plain Dialog that a touch outside can't cancel. showDialog
 * resets the progress to 0 and shows it; showProgress updates bar and percent, and once progress
 * reaches 100 it posts the finish callback to the main thread. onDestroy drops pending callbacks
 * and dismisses the dialog.
 */
package com.tuya.smart.uispecs.component;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A progress dialog: a bar with its percentage, a description and a tip. Reaching 100 ends its
 * animation, which the finish listener hears; cancelling the dialog reaches the cancel listener.
 */
public class ProgressView {

    public interface OnAnimationFinishListener {
        void OnAnimationFinish();
    }

    /**
     * Main-looper handler, so the finish callback runs on the UI thread whichever thread calls
     * showProgress.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Dialog mDialog;
    private final ProgressBar mBar;
    private final TextView mPercent;
    private final TextView mDesc;
    private final TextView mTip;
    private OnAnimationFinishListener mFinishListener;

    public ProgressView(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // 24dp converted to pixels: at density 2.0 the padding is 48 px on each side.
        int padding = (int) (24 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        mDesc = new TextView(context);
        mBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        mBar.setMax(100);
        mPercent = new TextView(context);
        mTip = new TextView(context);
        layout.addView(mDesc);
        layout.addView(mBar);
        layout.addView(mPercent);
        layout.addView(mTip);
        mDialog = new Dialog(context);
        mDialog.setContentView(layout);
        mDialog.setCanceledOnTouchOutside(false);
    }

    public void setOnViewCancelListener(DialogInterface.OnCancelListener listener) {
        mDialog.setOnCancelListener(listener);
    }

    public void setBarColor(int color) {
        mBar.setProgressTintList(ColorStateList.valueOf(color));
    }

    public void setBgBarColor(int color) {
        mBar.setProgressBackgroundTintList(ColorStateList.valueOf(color));
    }

    public void setTextColor(int color) {
        mDesc.setTextColor(color);
        mPercent.setTextColor(color);
        mTip.setTextColor(color);
    }

    public void showDesc(String desc) {
        mDesc.setText(desc);
        // An empty or null description takes no space, so the bar moves to the top of the dialog.
        mDesc.setVisibility(desc == null || desc.isEmpty() ? View.GONE : View.VISIBLE);
    }

    public void showTip(String tip) {
        mTip.setText(tip);
    }

    public void setOnAnimationFinishListener(OnAnimationFinishListener listener) {
        mFinishListener = listener;
    }

    public void showDialog() {
        showProgress(0);
        mDialog.show();
    }

    /**
     * showProgress(42) shows "42%". Each call with 100 or more posts another finish callback, so
     * reporting 100 twice calls the listener twice.
     */
    public void showProgress(int progress) {
        mBar.setProgress(progress);
        mPercent.setText(progress + "%");
        if (progress >= 100) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The listener is read when the posted task runs, so one set after
                    // showProgress(100) but before that run is still called.
                    if (mFinishListener != null) {
                        mFinishListener.OnAnimationFinish();
                    }
                }
            });
        }
    }

    public void onDestroy() {
        // Removes a finish callback still queued, so the listener is not called after destroy.
        mHandler.removeCallbacksAndMessages(null);
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
