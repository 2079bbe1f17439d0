package com.tuya.smart.uispecs.component;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The check mark of the uispecs lists and pickers.
 */
public class CheckBox extends android.widget.CheckBox {

    public CheckBox(Context context) {
        super(context);
    }

    public CheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * animate asks for the change to be animated; this check mark changes at once either way.
     */
    public void setChecked(boolean checked, boolean animate) {
        setChecked(checked);
    }
}
