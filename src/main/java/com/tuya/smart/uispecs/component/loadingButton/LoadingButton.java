/*
 * Composite button that inflates a layout holding a background container, a text view and a
 * progress bar, and switches between normal, loading and disabled looks. Text, colours, drawable
 * resource ids and the starting state are read from XML once in the constructor. setState then
 * changes only progress visibility, clickability, background and text colour, and setLoading and
 * setEnabled map onto it.
 */
package com.tuya.smart.uispecs.component.loadingButton;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tuya.smart.uispecs.R;

public class LoadingButton extends LinearLayout {
    /**
     * State codes accepted by setState; any other value leaves the view unchanged.
     */
    public static int STATE_NORMAL = 0;
    public static int STATE_LOADING = 1;
    public static int STATE_DISABLE = 2;

    private int state;
    private String text;
    private int textColor;
    private int textDisableColor;
    private int normalDrawable;
    private int loadingDrawable;
    private int disableDrawable;


    private LinearLayout ll;
    private TextView tv;
    private ProgressBar progress;


    public LoadingButton(Context context) {
        this(context, null);
    }

    public LoadingButton(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflating with attachToRoot true adds the layout's views as children of this
        // LinearLayout, so the findViewById lookups must follow it.
        LayoutInflater.from(context).inflate(R.layout.uipsecs_loading_button,this,true);


        ll = (LinearLayout) findViewById(R.id.ll_btn);
        progress = (ProgressBar) findViewById(R.id.progress);
        tv = (TextView) findViewById(R.id.text);

        // Attributes must be read before init and setState, which use the fields they fill.
        initAttrs(context, attrs);

        init();

        setState(state);
    }

    private void init() {
        // A missing text attribute gives null, which leaves the text from the inflated layout in
        // place.
        if (!TextUtils.isEmpty(text)) {
            tv.setText(text);
        }

        // A value of 0 means no loadingDrawable attribute was set, so the progress bar keeps its
        // own indeterminate drawable.
        if (loadingDrawable != 0) {
            Drawable drawable = getResources().getDrawable(loadingDrawable);
            progress.setIndeterminateDrawable(drawable);
        }
    }

    /**
     * Loading differs from normal only by showing the progress bar and blocking clicks; the
     * background stays normalDrawable. A drawable id of 0 passed to setBackgroundResource removes
     * the background.
     */
    public void setState(int state) {
        if (state == STATE_NORMAL) {
            progress.setVisibility(View.GONE);
            setClickable(true);
            ll.setBackgroundResource(normalDrawable);
            tv.setTextColor(textColor);
        } else if (state == STATE_LOADING) {
            progress.setVisibility(View.VISIBLE);
            setClickable(false);
            ll.setBackgroundResource(normalDrawable);
            tv.setTextColor(textColor);

        } else if (state == STATE_DISABLE) {
            progress.setVisibility(View.GONE);
            setClickable(false);
            ll.setBackgroundResource(disableDrawable);
            tv.setTextColor(textDisableColor);
        }
    }

    /**
     * setLoading(false) always returns to the normal look, even if the button was disabled before.
     */
    public void setLoading(boolean loading) {
        if (loading) {
            setState(STATE_LOADING);
        } else {
            setState(STATE_NORMAL);
        }
    }

    public void setText(String text){
        this.text=text;
        tv.setText(text);
    }

    public void setEllipsize(TextUtils.TruncateAt at){
        tv.setEllipsize(at);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Enabling also ends a loading state, because it maps straight to STATE_NORMAL.
        if (enabled) {
            setState(STATE_NORMAL);
        } else {
            setState(STATE_DISABLE);
        }
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.LoadingButton);
        text = ta.getString(R.styleable.LoadingButton_text);
        // Without the attributes, text is white when enabled and text_gray when disabled.
        textColor = ta.getColor(R.styleable.LoadingButton_textColor, getResources().getColor(R.color.white));
        textDisableColor = ta.getColor(R.styleable.LoadingButton_textDisableColor, getResources().getColor(R.color.text_gray));

        normalDrawable = ta.getResourceId(R.styleable.LoadingButton_normalDrawable,0);
        loadingDrawable = ta.getResourceId(R.styleable.LoadingButton_loadingDrawable,0);
        disableDrawable = ta.getResourceId(R.styleable.LoadingButton_disableDrawable,0);
        // Integer state attribute, defaulting to normal; it is applied once by the constructor's
        // setState call.
        state = ta.getInt(R.styleable.LoadingButton_state,STATE_NORMAL);

        ta.recycle();
    }

}
