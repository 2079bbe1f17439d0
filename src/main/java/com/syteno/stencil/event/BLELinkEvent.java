/*
 * Callback contract for receiving a BLELinkEventModel through onBleLinkEvent.
 */
package com.syteno.stencil.event;

import com.syteno.stencil.event.type.BLELinkEventModel;

public interface BLELinkEvent {
    void onBleLinkEvent(BLELinkEventModel event);
}
