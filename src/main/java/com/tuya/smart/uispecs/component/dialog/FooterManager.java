/*
 * Builds the cancel/confirm footer of a dialog and wires its buttons to a BooleanConfirmManager.
 * Each button appears only if its label is non-empty, and the wiring depends on which labels are
 * set. Both labels give separate cancel and confirm callbacks plus a dividing line; one label
 * gives a single button that calls onConfirm. handleData links the content section whose getData
 * value is passed to the callbacks. getContentView supplies the dialog to dismiss when a callback
 * returns true.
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

public class FooterManager implements IFooterManager {
    private View mContentView;
    private WeakReference<Context> activityWeakReference;
    private TextView mTvCancle;
    private TextView mTvConfirm;
    private View mViewLine;
    private String cancle;
    private String confirm;
    private BooleanConfirmManager mClickManager;
    private Dialog dialog;
    /**
     * Set by handleData; while it is null, callbacks receive an empty string instead of content
     * data.
     */
    private IContentManager mContentManager;

    public FooterManager(Context context, String cancle, String confirm, BooleanConfirmManager mClickManager) {
        this.activityWeakReference = new WeakReference<>(context);
        this.mClickManager = mClickManager;
        this.cancle = cancle;
        this.confirm = confirm;
        mContentView = LayoutInflater.from(activityWeakReference.get()).inflate(R.layout.uipsecs_layout_family_dialog_footer, null);
        initView();
    }

    private void initView() {
        mTvCancle = (TextView) mContentView.findViewById(R.id.tv_cancel);
        mViewLine = mContentView.findViewById(R.id.view_line);
        mTvConfirm = (TextView) mContentView.findViewById(R.id.tv_confirm);


        // With both labels empty, neither button is shown and no click handling is wired.
        if (!TextUtils.isEmpty(cancle)) {
            mTvCancle.setVisibility(View.VISIBLE);
            mTvCancle.setText(cancle);
        }
        if (!TextUtils.isEmpty(confirm)) {
            mTvConfirm.setVisibility(View.VISIBLE);
            mTvConfirm.setText(confirm);
        }


        // With both labels set, the click manager must implement BooleanConfirmAndCancelManager,
        // because it is cast here before any click. A null manager passes the cast and leaves both
        // buttons inert.
        if (!TextUtils.isEmpty(cancle) && !TextUtils.isEmpty(confirm)) {
            final BooleanConfirmAndCancelManager manager = (BooleanConfirmAndCancelManager) mClickManager;
            ViewUtil.preventRepeatedClick(mTvCancle, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(manager != null && manager.onCancel(mContentManager == null ? "" : mContentManager.getData())){
                        if (dialog != null) {
                            dialog.dismiss();
                            dialog = null;
                        }
                    }
                }
            });

            ViewUtil.preventRepeatedClick(mTvConfirm, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (manager != null && manager.onConfirm(mContentManager == null ? "" : mContentManager.getData())) {
                        if (dialog != null) {
                            dialog.dismiss();
                            dialog = null;
                        }
                    }
                }
            });
            // The divider shows only when two buttons share the row.
            mViewLine.setVisibility(View.VISIBLE);
        } else if (!TextUtils.isEmpty(cancle) && TextUtils.isEmpty(confirm)) {
            ViewUtil.preventRepeatedClick(mTvCancle, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mClickManager != null && mClickManager.onConfirm(mContentManager == null ? "" : mContentManager.getData())) {
                        if (dialog != null) {
                            dialog.dismiss();
                            dialog = null;
                        }
                    }
                }
            });
            mViewLine.setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(confirm) && TextUtils.isEmpty(cancle)) {
            ViewUtil.preventRepeatedClick(mTvConfirm, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mClickManager != null && mClickManager.onConfirm(mContentManager == null ? "" : mContentManager.getData())) {
                        if (dialog != null) {
                            dialog.dismiss();
                            dialog = null;
                        }
                    }
                }
            });
            mViewLine.setVisibility(View.GONE);
        }
    }

    @Override
    public View getContentView(Dialog dialog) {
        // Must be called before clicks for a true callback to dismiss anything; each dismissal
        // clears the stored dialog.
        this.dialog = dialog;
        return mContentView;
    }

    @Override
    public void handleData(IContentManager mContentManager) {
        this.mContentManager = mContentManager;
    }

    @Override
    public void onDestroy() {
        // Only the context reference is dropped; the click manager, content manager and dialog
        // stay referenced.
        if (activityWeakReference != null) {
            activityWeakReference.clear();
            activityWeakReference = null;
        }
    }


}
