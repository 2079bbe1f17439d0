/*
 * Callback contract for receiving a GroupDissolveEventModel through onGroupDissolve.
 */
package com.syteno.stencil.event;

import com.syteno.stencil.event.type.GroupDissolveEventModel;

public interface GroupDissolveEvent {
    void onGroupDissolve(GroupDissolveEventModel event);
}
