package com.tuya.speaker.common.dialog;

/**
 * Receives a NormalDialog outcome; at most one method fires per dialog.
 */
public interface NormalDialogListener {
    void onLeftClick();
    void onRightClick();

    /**
     * Called instead of onLeftClick or onRightClick when the dialog
     * is dismissed without a button click.
     */
    void onCancel();
}
