/*
 * Wraps the platform number picker so callers use this class's own Formatter and
 * OnValueChangeListener types. Each setter builds a platform callback that forwards to the
 * caller's object, so the platform picker still drives the formatting and the value changes.
 */
package com.tuya.smart.uispecs.component;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The platform number picker, with formatter and value listener types that name this class.
 */
public class NumberPicker extends android.widget.NumberPicker {

    public NumberPicker(Context context) {
        super(context);
    }

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The caller's formatter is wrapped rather than passed on; each value the picker shows is
     * turned into text by calling it through the wrapper.
     */
    public void setFormatter(final Formatter formatter) {
        super.setFormatter(new android.widget.NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return formatter.format(value);
            }
        });
    }

    public void setOnValueChangedListener(final OnValueChangeListener listener) {
        super.setOnValueChangedListener(new android.widget.NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(android.widget.NumberPicker picker, int oldVal, int newVal) {
                // Passes NumberPicker.this instead of the platform picker argument, which is the
                // same widget typed as the platform class.
                listener.onValueChange(NumberPicker.this, oldVal, newVal);
            }
        });
    }

    public interface Formatter {
        String format(int value);
    }

    public interface OnValueChangeListener {
        void onValueChange(NumberPicker picker, int oldVal, int newVal);
    }
}
