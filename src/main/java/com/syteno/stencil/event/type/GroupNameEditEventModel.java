package com.syteno.stencil.event.type;

/**
 * What a GroupNameEditEvent listener receives when a group was renamed.
 */
public class GroupNameEditEventModel {
}
