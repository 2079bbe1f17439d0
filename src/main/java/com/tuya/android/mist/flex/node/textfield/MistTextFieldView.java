package com.tuya.android.mist.flex.node.textfield;

import android.content.Context;
import android.widget.EditText;

/**
 * The view of a template's "text-field" node.
 */
public class MistTextFieldView extends EditText {

    public MistTextFieldView(Context context) {
        super(context);
    }
}
