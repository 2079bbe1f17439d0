/*
 * Inflates the big-text body of a dialog and sets its message. It takes no user input, so getData
 * always returns null.
 */
package com.tuya.smart.uispecs.component.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tuya.smart.uispecs.R;

import java.lang.ref.WeakReference;

public class ContentBigTextManager implements IContentManager {
    private View mContentView;
    private WeakReference<Context> activityWeakReference;
    private TextView mTvMsg;
    private String msg;

    public ContentBigTextManager(Context context, String msg) {
        this.activityWeakReference = new WeakReference<>(context);
        this.msg = msg;
        // Inflation runs in the constructor, so the view exists before any getContentView call.
        // The context must still be alive here because the weak reference is read at once.
        mContentView = LayoutInflater.from(activityWeakReference.get()).inflate(R.layout.uipsecs_layout_family_dialog_content_big_text, null);
        initView();
    }

    private void initView() {
        mTvMsg = (TextView) mContentView.findViewById(R.id.tv_msg);
        // An empty or null message leaves whatever text the layout defines.
        if (!TextUtils.isEmpty(msg)) {
            mTvMsg.setText(msg);
        }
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
        return mContentView;
    }

    @Override
    public Object getData() {
        return null;
    }
}
