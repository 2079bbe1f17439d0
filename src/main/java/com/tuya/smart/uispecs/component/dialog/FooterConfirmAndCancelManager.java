/*
 * Supplies a footer with cancel and confirm buttons whose clicks ask a listener whether to close
 * the dialog. FamilyDialog calls getContentView to hand over the dialog, then handleData to hand
 * over the content manager. A click passes that manager's data, or an empty string when there is
 * no manager, to the listener. A true result dismisses the dialog and drops the reference to it.
 */
package com.tuya.smart.uispecs.component.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tuya.smart.uispecs.R;
import com.tuya.smart.uispecs.component.util.ViewUtil;

import java.lang.ref.WeakReference;

public class FooterConfirmAndCancelManager implements IFooterManager {
    /**
     * The context is held weakly. The shown code uses it only to inflate the layout in the
     * constructor.
     */
    private WeakReference<Context> activityWeakReference;
    private View mContentView;
    private TextView mTvCancle;
    private TextView mTvConfirm;
    private String cancle;
    private String confirm;
    private BooleanConfirmAndCancelListener mClickManager;
    private IContentManager mContentManager;
    private Dialog dialog;

    public FooterConfirmAndCancelManager(Context context, String cancle, String confirm, BooleanConfirmAndCancelListener manager) {
        this.activityWeakReference = new WeakReference<>(context);
        this.mClickManager = manager;
        this.cancle = cancle;
        this.confirm = confirm;

        mContentView = LayoutInflater.from(activityWeakReference.get()).inflate(R.layout.uipsecs_layout_family_dialog_footer_confirm_and_cancel, null);

        initView();
    }

    private void initView() {
        mTvCancle = mContentView.findViewById(R.id.tv_cancel);
        mTvConfirm = mContentView.findViewById(R.id.tv_confirm);


        // A button's visibility and text are set only when its label is non-empty. A null or empty
        // label leaves the button as the layout defines it.
        if (!TextUtils.isEmpty(cancle)) {
            mTvCancle.setVisibility(View.VISIBLE);
            mTvCancle.setText(cancle);
        }

        if (!TextUtils.isEmpty(confirm)) {
            mTvConfirm.setVisibility(View.VISIBLE);
            mTvConfirm.setText(confirm);
        }


        // After a dismissal the dialog field is null. Later clicks still call the listener but
        // close nothing until getContentView supplies a dialog again.
        ViewUtil.preventRepeatedClick(mTvCancle, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickManager != null) {
                    if (mClickManager instanceof BooleanConfirmAndCancelListener && mClickManager.onCancel(mContentManager == null ? "" : mContentManager.getData())) {
                        if (dialog != null) {
                            dialog.dismiss();
                            dialog = null;
                        }
                    }
                }
            }
        });

        ViewUtil.preventRepeatedClick(mTvConfirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickManager != null) {
                    if (mClickManager.onConfirm(mContentManager == null ? "" : mContentManager.getData())) {
                        if (dialog != null) {
                            dialog.dismiss();
                            dialog = null;
                        }
                    }
                }
            }
        });
    }

    @Override
    public View getContentView(Dialog dialog) {
        // Replaces the dialog from any earlier show, so clicks close the most recently built one.
        this.dialog = dialog;
        return mContentView;
    }

    @Override
    public void handleData(IContentManager mContentManager) {
        this.mContentManager = mContentManager;
    }

    @Override
    public void onDestroy() {
        // Drops only the context reference; the inflated views and their click listeners stay in
        // place.
        if (activityWeakReference != null) {
            activityWeakReference.clear();
            activityWeakReference = null;
        }
    }
}
