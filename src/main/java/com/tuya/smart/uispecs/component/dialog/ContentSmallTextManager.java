/*
 * Inflates the small-text body of a dialog with the given message, using the small-text layout. It
 * takes no user input, so getData always returns null.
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

public class ContentSmallTextManager implements IContentManager{
    private View mContentView;
    private WeakReference<Context> activityWeakReference;
    private TextView mTvMsg;
    private String msg;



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

    /**
     * A FooterManager linked to this body through handleData passes this null to its click
     * callbacks.
     */
    @Override
    public Object getData() {
        return null;
    }

    public ContentSmallTextManager(Context context, String msg) {
        this.activityWeakReference = new WeakReference<>(context);
        this.msg = msg;
        // The context is read through the weak reference straight away, so it must still be alive
        // when the constructor runs.
        mContentView = LayoutInflater.from(activityWeakReference.get()).inflate(R.layout.uipsecs_layout_family_dialog_content_small_text, null);
        initView();
    }

    private void initView() {
        mTvMsg = (TextView) mContentView.findViewById(R.id.tv_msg);
        // An empty or null message keeps the layout's own text.
        if (!TextUtils.isEmpty(msg)) {
            mTvMsg.setText(msg);
        }
    }
}
