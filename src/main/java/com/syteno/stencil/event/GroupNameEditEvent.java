/*
 * Listener contract for group renames; the model that EventSender.groupNameEdit posts carries no
 * fields.
 */
package com.syteno.stencil.event;

import com.syteno.stencil.event.type.GroupNameEditEventModel;

/**
 * Receives a group's rename.
 */
public interface GroupNameEditEvent {
    void onEvent(GroupNameEditEventModel model);
}
