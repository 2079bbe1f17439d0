package com.tuya.smart.uispecs.component.dialog;

import android.content.Context;

import com.tuya.smart.uispecs.R;

/**
 * The single button under a bottom sheet (a cancel or confirm row). The click calls onConfirm
 * with the content data and dismisses the dialog when it returns true.
 */
public class FooterBottomManager extends FooterConfirmManager {

    public FooterBottomManager(Context context, String text, BooleanConfirmAndCancelListener manager) {
        super(context, manager, text, R.layout.uipsecs_layout_family_dialog_footer_bottom, R.id.tv_bottom);
    }
}
