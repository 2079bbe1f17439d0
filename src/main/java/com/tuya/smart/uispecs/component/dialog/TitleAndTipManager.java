/*
 * Builds a title view with a heading and a tip line. The view is inflated once in the constructor
 * and returned unchanged by each getContentView call. The bold flag picks one of two heading
 * styles: 16dp text in the title color with synthetic bold, or 14dp text in the secondary title
 * color without it.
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

public class TitleAndTipManager implements ITitleManager {
    private WeakReference<Context> activityWeakReference;
    private View mContentView;
    private TextView mTvTitle;
    private TextView mTvTip;
    private String title;
    private String tip;
    private boolean bold;

    public TitleAndTipManager(Context context, String title, String tip, boolean isBold) {
        this.activityWeakReference = new WeakReference<>(context);
        this.title = title;
        this.tip = tip;
        this.bold = isBold;

        mContentView = LayoutInflater.from(activityWeakReference.get()).inflate(R.layout.uipsecs_layout_family_dialog_title_and_tip, null);

        initView();
    }

    private void initView() {
        mTvTitle = mContentView.findViewById(R.id.tv_title);
        mTvTip = mContentView.findViewById(R.id.tv_tip);

        // A null or empty title or tip leaves the layout's own text for that line.
        if (!TextUtils.isEmpty(title)) {
            mTvTitle.setText(title);
        }

        if (!TextUtils.isEmpty(tip)) {
            mTvTip.setText(tip);
        }

        // initView runs inside the constructor, where the context argument is still strongly held,
        // so get() returns it here.
        Context context = activityWeakReference.get().getApplicationContext();

        TextPaint textPaint = mTvTitle.getPaint();
        if (bold) {
            // The size is in dip units, so it does not follow the user's font scale the way sp
            // would.
            mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            mTvTitle.setTextColor(context.getResources().getColor(R.color.uispecs_text_color_title));
            // Fake bold is set on this TextView's own paint, so only this title view is affected.
            textPaint.setFakeBoldText(true);
        } else {
            mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            mTvTitle.setTextColor(context.getResources().getColor(R.color.uispecs_text_color_title_second));
            textPaint.setFakeBoldText(false);
        }
    }

    @Override
    public void onDestroy() {
        // Clears only the context reference; the inflated view stays usable.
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
