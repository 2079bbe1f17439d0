/*
 * A RelativeLayout that paints a fixed background color and centers content inflated from
 * error_content_ly; all three constructors run the same init.
 */
package com.tuya.smart.jsbridge.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.tuya.smart.jsbridge.R;

public class WebErrorView extends RelativeLayout {
    public WebErrorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public WebErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WebErrorView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        setBackgroundColor(Color.parseColor("#F7F7F7"));
        // Inflating with attachToRoot false returns the content view itself, so it can be added
        // below with centered WRAP_CONTENT params, which replace any from the layout file.
        View contentView = LayoutInflater.from(context).inflate(R.layout.error_content_ly, this, false);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(CENTER_IN_PARENT);
        addView(contentView, layoutParams);
    }
}
