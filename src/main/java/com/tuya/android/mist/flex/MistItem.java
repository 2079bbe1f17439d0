package com.tuya.android.mist.flex;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tuya.android.mist.api.TemplateModel;

/**
 * A Mist template bound to its data. Without the template engine (issue 17) its display node is
 * empty and it renders as an empty container.
 */
public class MistItem {

    private final Context context;
    private final TemplateModel model;
    private final Object bizData;

    public MistItem(Context context, TemplateModel model, Object bizData) {
        this.context = context;
        this.model = model;
        this.bizData = bizData;
    }

    public void buildDisplayNode() {
    }

    public View render(Context context, ViewGroup parent) {
        return new FrameLayout(context);
    }

    public Object getBizData() {
        return bizData;
    }
}
