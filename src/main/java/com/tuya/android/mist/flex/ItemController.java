package com.tuya.android.mist.flex;

import com.tuya.android.mist.flex.template.TemplateObject;
import com.tuya.android.mist.util.UiThreadUtil;

import java.util.Map;

/**
 * The code behind a template, named by its "controller": it gives the initial state, and the
 * template's events call its public methods (NodeEvent, Object params) by name.
 */
public class ItemController {

    protected final MistItem mistItem;

    public ItemController(MistItem item) {
        this.mistItem = item;
    }

    public TemplateObject initialState() {
        return new TemplateObject();
    }

    /** Merges the values into the item's state and binds the views to it again. */
    public void updateState(final Map state) {
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mistItem.updateState(state);
            }
        });
    }

    public void stop() {
    }

    public void destroy() {
    }
}
