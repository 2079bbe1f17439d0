/*
 * Inflates a one-button footer layout and wires the button to the confirm callback. The dialog and
 * the content manager arrive later through getContentView and handleData; on click the content's
 * data goes to onConfirm, and a true result dismisses the dialog. Subclasses reuse the same flow
 * with another layout and button id.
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

/**
 * Footer with one confirm button. The click passes the content data to onConfirm and dismisses
 * the dialog when it returns true.
 */
public class FooterConfirmManager implements IFooterManager {
    private WeakReference<Context> activityWeakReference;
    private View mContentView;
    private TextView mTvConfirm;
    private String confirm;
    private BooleanConfirmAndCancelListener mClickManager;
    private IContentManager mContentManager;
    private Dialog dialog;

    public FooterConfirmManager(Context context, BooleanConfirmAndCancelListener manager, String confirm) {
        this(context, manager, confirm, R.layout.uipsecs_layout_family_dialog_footer_confirm, R.id.tv_confirm);
    }

    /** The same one-button footer in another layout, whose button is buttonId. */
    protected FooterConfirmManager(Context context, BooleanConfirmAndCancelListener manager, String confirm, int layoutId, int buttonId) {
        this.activityWeakReference = new WeakReference<>(context);
        this.mClickManager = manager;
        this.confirm = confirm;

        mContentView = LayoutInflater.from(activityWeakReference.get()).inflate(layoutId, null);

        initView(buttonId);
    }

    private void initView(int buttonId) {
        mTvConfirm = mContentView.findViewById(buttonId);

        // An empty or null label leaves the button with the text from the layout.
        if (!TextUtils.isEmpty(confirm)) {
            mTvConfirm.setText(confirm);
        }

        ViewUtil.preventRepeatedClick(mTvConfirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickManager != null) {
                    // Without handleData the callback receives an empty string instead of the
                    // content data; with a null click manager the click does nothing.
                    if (mClickManager.onConfirm(mContentManager == null ? "" : mContentManager.getData())) {
                        if (dialog != null) {
                            dialog.dismiss();
                            // Clearing dialog means a later true confirm dismisses nothing until
                            // getContentView stores a dialog again.
                            dialog = null;
                        }
                    }
                }
            }
        });
    }

    @Override
    public View getContentView(Dialog dialog) {
        // The dialog is kept so the click can dismiss it; getContentView has to run before a
        // confirm can close anything.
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
