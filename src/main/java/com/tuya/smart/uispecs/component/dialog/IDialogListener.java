package com.tuya.smart.uispecs.component.dialog;

/**
 * Common type of the listeners a dialog's content pages report to: a
 * BooleanConfirmAndCancelListener (footer buttons) or a FamilyDialogUtils.ConfirmReturnListener
 * (value changes). Content managers check which one they were given.
 */
public interface IDialogListener {
}
