package com.syteno.stencil.event.type;

/**
 * What a BLELinkEvent listener receives for each link event.
 */
public class BLELinkEventModel {
}
