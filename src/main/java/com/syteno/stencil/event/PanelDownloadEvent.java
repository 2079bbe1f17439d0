package com.syteno.stencil.event;

import com.syteno.stencil.event.type.PanelDownloadEventModel;

/**
 * Receives the progress of a panel's download.
 */
public interface PanelDownloadEvent {

    void onEventMainThread(PanelDownloadEventModel model);
}
