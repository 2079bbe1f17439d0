package com.tuya.smart.uispecs.component.dialog;

/**
 * Confirm and cancel callbacks of the dialog footers. Each returns true to let the dialog be
 * dismissed.
 */
public interface BooleanConfirmAndCancelListener extends BooleanConfirmAndCancelManager, IDialogListener {
}
