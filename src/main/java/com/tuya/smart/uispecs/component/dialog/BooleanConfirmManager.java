/*
 * Click callback whose boolean return decides whether the dialog dismisses.
 */
package com.tuya.smart.uispecs.component.dialog;

public interface BooleanConfirmManager {
    boolean onConfirm(Object data);
}
