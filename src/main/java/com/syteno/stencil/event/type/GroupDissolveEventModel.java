package com.syteno.stencil.event.type;

/**
 * What a GroupDissolveEvent listener receives when a group is dissolved.
 */
public class GroupDissolveEventModel {
}
