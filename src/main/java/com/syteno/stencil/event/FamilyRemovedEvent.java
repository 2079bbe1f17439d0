/*
 * Callback contract for receiving a FamilyRemovedModel through onFamilyRemoved.
 */
package com.syteno.stencil.event;

import com.syteno.stencil.event.type.FamilyRemovedModel;

public interface FamilyRemovedEvent {
    void onFamilyRemoved(FamilyRemovedModel event);
}
