/*
 * A Dialog that holds the content manager FamilyDialog gives it, so a caller with only the dialog
 * can restart a countdown. The restart is passed on only when that manager is a
 * ContentViewpagerManager.
 */
package com.tuya.smart.uispecs.component.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class CustomDialog extends Dialog {

    public CustomDialog(@NonNull Context context) {
        super(context);
    }

    public CustomDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected CustomDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }


    private IContentManager mContentManager;

    public void setContentViewPagerManager(IContentManager mContentManager) {
        this.mContentManager = mContentManager;
    }

    /**
     * This does nothing when no manager was set or when it is another IContentManager type. The
     * instanceof test also returns false for null.
     */
    public void setCountDownTimer(int duration, int downTime) {
        if (mContentManager instanceof ContentViewpagerManager) {
            ((ContentViewpagerManager) mContentManager).resetCountDown(duration, downTime);
        }
    }
}
