package com.syteno.stencil.event;

import com.syteno.stencil.event.type.PageCloseEventModel;

public interface PageCloseEvent {
    /**
     * Listener contract that receives a PageCloseEventModel when open pages are asked to close.
     */
    void onEvent(PageCloseEventModel eventModel);
}
