/*
 * Shows a loading dialog whose window is a square one third of the screen width at half opacity,
 * with an optional message. The constructor stores the message and cancel flag. onCreate then
 * applies the layout, the window size, the cancel flag and the text.
 */
package com.tuya.smart.uispecs.component.loading.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tuya.smart.uispecs.R;
import com.tuya.smart.uispecs.component.util.ViewUtil;

public class LoadingStyleDialog extends Dialog {
    private static final String TAG = "LoadingDialog";
    private String mMessage;
    private Context context;

    private boolean mCancelable = false;

    /**
     * Uses the LoadingStyleDialog theme and makes the dialog not cancelable.
     */
    public LoadingStyleDialog(@NonNull Context context, String message) {
        this(context, R.style.LoadingStyleDialog, message,false);
    }

    public LoadingStyleDialog(@NonNull Context context, int themeResId, String message, boolean cancelable) {
        super(context, themeResId);
        mMessage = message;
        mCancelable = cancelable;
        this.context = context;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();

    }

    private void initView() {
        setContentView(R.layout.uispecs_dialog_loading);
        // The context must be an Activity because the next line casts it to read the display size;
        // a plain Context throws ClassCastException here.
        Point point = new Point();
        ((Activity) context).getWindowManager().getDefaultDisplay().getSize(point);
        int width = point.x;
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.alpha = 0.5f;
        // For a display 1080 pixels wide this gives a 360 by 360 window.
        layoutParams.width = width / 3;
        layoutParams.height = layoutParams.width;
        getWindow().setAttributes(layoutParams);

        setCancelable(mCancelable);

        TextView tvLoading = (TextView) findViewById(R.id.tv_loading);
        tvLoading.setText(mMessage);
        // A null or empty message hides the text view with GONE, so it takes no layout space.
        if (TextUtils.isEmpty(mMessage)) {
            ViewUtil.setViewGone(tvLoading);
        } else {
            ViewUtil.setViewVisible(tvLoading);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // Back dismisses the dialog on key down whatever mCancelable holds, and the event is still
        // passed to Dialog's own handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss();
        }
        return super.onKeyDown(keyCode, event);
    }
}
