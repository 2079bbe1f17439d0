package com.tuya.android.mist.flex.event;

import android.view.View;

import com.tuya.android.mist.flex.MistContext;

/**
 * An event of a template node handed to its controller: the node's view and the item's context.
 */
public class NodeEvent {

    public final View view;
    public final MistContext context;

    public NodeEvent(View view, MistContext context) {
        this.view = view;
        this.context = context;
    }
}
