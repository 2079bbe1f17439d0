package com.syteno.stencil.event.type;

/**
 * What a PageCloseEvent listener receives when open pages are asked to close.
 */
public class PageCloseEventModel {
}
