/*
 * Inflates a one-line title layout, sets its text and styles it in one of two ways picked by the
 * bold flag: larger with fake bold in the title color, or smaller and regular in the secondary
 * title color. The styling is applied once, in the constructor, and nothing here changes it later.
 */
package com.tuya.smart.uispecs.component.dialog;

import android.content.Context;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tuya.smart.uispecs.R;

import java.lang.ref.WeakReference;

/**
 * Title view with one line. bold picks a 16dp bold title; otherwise the title is 14dp and
 * regular, as in TitleAndTipManager.
 */
public class TitleManager implements ITitleManager {
    private WeakReference<Context> activityWeakReference;
    private View mContentView;
    private TextView mTvTitle;
    private String title;
    private boolean bold;

    public TitleManager(Context context, String title, boolean isBold) {
        this.activityWeakReference = new WeakReference<>(context);
        this.title = title;
        this.bold = isBold;

        mContentView = LayoutInflater.from(activityWeakReference.get()).inflate(R.layout.uipsecs_layout_family_dialog_title, null);

        initView();
    }

    private void initView() {
        mTvTitle = mContentView.findViewById(R.id.tv_title);

        // An empty or null title keeps the layout's own text.
        if (!TextUtils.isEmpty(title)) {
            mTvTitle.setText(title);
        }

        // Colors are read through the application context; the weak reference still holds the
        // context here because the constructor argument is live.
        Context context = activityWeakReference.get().getApplicationContext();

        TextPaint textPaint = mTvTitle.getPaint();
        if (bold) {
            // 16 in dip units: on a density 3.0 screen the text is 48 px.
            mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            mTvTitle.setTextColor(context.getResources().getColor(R.color.uispecs_text_color_title));
            // Fake bold thickens the strokes through the paint instead of switching typeface; the
            // regular branch clears it, so the paint state is set either way.
            textPaint.setFakeBoldText(true);
        } else {
            mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            mTvTitle.setTextColor(context.getResources().getColor(R.color.uispecs_text_color_title_second));
            textPaint.setFakeBoldText(false);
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
    public View getContentView() {
        return mContentView;
    }
}
