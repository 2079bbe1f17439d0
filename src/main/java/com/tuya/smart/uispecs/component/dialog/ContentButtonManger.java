/*
 * Builds a two-button dialog footer from the shared footer layout, showing each button only when
 * its label is non-empty. Clicks go to one BooleanConfirmManager with index 0 for the left button
 * and 1 for the right. The dialog given to getContentView is dismissed when the callback returns
 * true.
 */
package com.tuya.smart.uispecs.component.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tuya.smart.uispecs.R;
import com.tuya.smart.uispecs.component.util.ViewUtil;

import java.lang.ref.WeakReference;

public class ContentButtonManger implements IFooterManager{
    private View mContentView;
    private WeakReference<Activity> activityWeakReference;
    private TextView mTvLeft;

    private TextView mTvRight;
    private Dialog dialog;
    private String text_left;
    private String text_right;
    /**
     * Receives clicks from both buttons; when null, clicks do nothing.
     */
    private BooleanConfirmManager mClickManager;




    public ContentButtonManger(Activity activity, String text_left, String text_right, BooleanConfirmManager mClickManager) {
        this.activityWeakReference = new WeakReference<>(activity);
        this.text_left = text_left;
        this.text_right = text_right;
        this.mClickManager = mClickManager;
        mContentView = LayoutInflater.from(activityWeakReference.get()).inflate(R.layout.uipsecs_layout_family_dialog_footer, null);
        initView();

    }

    private void initView() {
        mTvLeft = (TextView) mContentView.findViewById(R.id.tv_cancel);
        mTvRight = (TextView) mContentView.findViewById(R.id.tv_confirm);
        // Buttons are made visible only here, so a blank label keeps the layout's default
        // visibility.
        if (!TextUtils.isEmpty(text_left)) {
            mTvLeft.setText(text_left);
            mTvLeft.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(text_right)) {
            mTvRight.setText(text_right);
            mTvRight.setVisibility(View.VISIBLE);
        }



        // The left button also reports through onConfirm, with 0; there is no separate cancel
        // call.
        ViewUtil.preventRepeatedClick(mTvLeft, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickManager != null && mClickManager.onConfirm(0)) {
                    if (dialog != null) {
                        dialog.dismiss();
                        // Clearing the dialog after dismissal means later clicks cannot dismiss it
                        // again unless getContentView supplies a dialog anew.
                        dialog = null;
                    }
                }
            }
        });

        ViewUtil.preventRepeatedClick(mTvRight, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickManager != null && mClickManager.onConfirm(1)) {
                    if (dialog != null) {
                        dialog.dismiss();
                        dialog = null;
                    }
                }
            }
        });
    }

    @Override
    public void handleData(IContentManager mContentManager) {

    }


    @Override
    public void onDestroy() {
        if (activityWeakReference != null) {
            activityWeakReference.clear();
            activityWeakReference = null;
        }
    }

    @Override
    public View getContentView(Dialog dialog) {
        // Clicks can dismiss the dialog only after this call; before it, a true callback leaves
        // the dialog open.
        this.dialog = dialog;
        return mContentView;
    }
}
