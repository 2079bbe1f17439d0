/*
 * Callback contract for receiving a FamilyShiftModel through onFamilyShift.
 */
package com.syteno.stencil.event;

import com.syteno.stencil.event.type.FamilyShiftModel;

public interface FamilyShiftEvent {
    void onFamilyShift(FamilyShiftModel event);
}
