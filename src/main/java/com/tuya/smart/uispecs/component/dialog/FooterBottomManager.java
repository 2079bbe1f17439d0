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

/**
 * The single button under a bottom sheet (a cancel or confirm row). The click calls onConfirm
 * with the content data and dismisses the dialog when it returns true.
 */
public class FooterBottomManager implements IFooterManager {
    private WeakReference<Context> activityWeakReference;
    private View mContentView;
    private TextView mTvBottom;
    private String text;
    private BooleanConfirmAndCancelListener mClickManager;
    private IContentManager mContentManager;
    private Dialog dialog;

    public FooterBottomManager(Context context, String text, BooleanConfirmAndCancelListener manager) {
        this.activityWeakReference = new WeakReference<>(context);
        this.text = text;
        this.mClickManager = manager;

        mContentView = LayoutInflater.from(activityWeakReference.get()).inflate(R.layout.uipsecs_layout_family_dialog_footer_bottom, null);

        initView();
    }

    private void initView() {
        mTvBottom = mContentView.findViewById(R.id.tv_bottom);

        if (!TextUtils.isEmpty(text)) {
            mTvBottom.setText(text);
        }

        ViewUtil.preventRepeatedClick(mTvBottom, new View.OnClickListener() {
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
        this.dialog = dialog;
        return mContentView;
    }

    @Override
    public void handleData(IContentManager mContentManager) {
        this.mContentManager = mContentManager;
    }

    @Override
    public void onDestroy() {
        if (activityWeakReference != null) {
            activityWeakReference.clear();
            activityWeakReference = null;
        }
    }
}
