package com.tuya.android.mist.flex.node.button;

import android.content.Context;
import android.widget.Button;

/**
 * The view of a template's "button" node.
 */
public class MistButton extends Button {

    public MistButton(Context context) {
        super(context);
    }
}
