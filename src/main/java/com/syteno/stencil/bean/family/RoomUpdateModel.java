package com.syteno.stencil.bean.family;

/**
 * What a RoomUpdateEvent listener receives when a room changes.
 */
public class RoomUpdateModel {
}
