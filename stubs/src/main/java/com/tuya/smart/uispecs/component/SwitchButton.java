/*
 * Stand-in for the maker's UI-spec switch (com.tuya.smart.uispecs.component.SwitchButton, not
 * served): the served kyleduo SwitchButton does the same (setCheckedNoEvent,
 * setCheckedImmediatelyNoEvent), so this is that widget under the maker's name.
 */
package com.tuya.smart.uispecs.component;

import android.content.Context;
import android.util.AttributeSet;

public class SwitchButton extends com.kyleduo.switchbutton.SwitchButton {

    public SwitchButton(Context context) {
        super(context);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
