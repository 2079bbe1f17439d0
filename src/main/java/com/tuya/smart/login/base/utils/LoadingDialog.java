/*
 * A dialog built in code: a horizontal row with a progress spinner and the message, padded 16 dp
 * on every side. It can't be cancelled, so the caller must close it.
 */
package com.tuya.smart.login.base.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A small dialog with a spinner and a message, shown while a page loads.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context, String message) {
        super(context);
        LinearLayout content = new LinearLayout(context);
        content.setGravity(Gravity.CENTER_VERTICAL);
        int padding = TextViewUtils.dp2px(context, 16);
        content.setPadding(padding, padding, padding, padding);
        content.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText(message);
        text.setPadding(padding, 0, 0, 0);
        content.addView(text);
        setContentView(content);
        // Neither back press nor an outside tap cancels it; only dismiss() closes it.
        setCancelable(false);
    }
}
