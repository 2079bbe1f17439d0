/*
 * Extends the confirm callback with a cancel callback; returning true dismisses.
 */
package com.tuya.smart.uispecs.component.dialog;

public interface BooleanConfirmAndCancelManager extends BooleanConfirmManager {
    boolean onCancel(Object extra);
}
