/*
 * Holds one static ProgressView that all panel download callers share. The public init replaces it
 * with a new view, styled and wired to a finish listener, each time a download starts. The show
 * and progress methods do nothing when no view exists. When the user cancels the dialog, a panel
 * cancel event is sent through EventSender rather than the dialog being closed here.
 */
package com.tuya.smart.panelcaller.manager;

import android.content.Context;
import android.content.DialogInterface;

import com.tuya.smart.panelcaller.event.EventSender;
import com.tuya.smart.uispecs.component.ProgressView;

public final class PanelLoadProgressViewManager {

    private static ProgressView mProgressView;

    private PanelLoadProgressViewManager() {
    }

    private static void init(Context context) {
        mProgressView = new ProgressView(context);
        //下载取消点击事件
        mProgressView.setOnViewCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                //取消任务
                EventSender.sendPanelCancelEvent();
            }
        });
    }
    /**
     * Each call builds a fresh view through the private init, then applies the colours, texts and
     * finish listener.
     */
    public static void init(Context context, int progressBarColor, int desTextColor,
                            int progressBgColor, String labelDesList, String tips, ProgressView
                                    .OnAnimationFinishListener onAnimationFinishListener) {
        init(context);
        mProgressView.setBarColor(progressBarColor);
        mProgressView.setBgBarColor(progressBgColor);
        mProgressView.setTextColor(desTextColor);
        mProgressView.showDesc(labelDesList);
        mProgressView.showTip(tips);
        mProgressView.setOnAnimationFinishListener(onAnimationFinishListener);
    }

    public static void showDialog(Context context) {
        if (mProgressView != null) {
            mProgressView.showDialog();
        }
    }

    public static void showProgress(Context context, int progress) {
        if (mProgressView != null) {
            mProgressView.showProgress(progress);
        }
    }

    /**
     * Destroys the view but keeps the reference, so later show or progress calls still reach it;
     * onDestroy also clears it, and those calls then do nothing.
     */
    public static void hideDialog() {
        if (mProgressView != null) {
            mProgressView.onDestroy();
        }
    }

    public static void onDestroy() {
        if (mProgressView != null) {
            mProgressView.onDestroy();
            mProgressView = null;
        }
    }
}
