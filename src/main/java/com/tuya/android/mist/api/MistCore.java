package com.tuya.android.mist.api;

import android.content.Context;

import com.tuya.android.mist.core.internal.TemplateSystem;
import com.tuya.android.mist.flex.MistItem;

import java.util.List;

/**
 * The Mist template engine's entry: whether templates are at hand, and an item that binds a
 * template to its data.
 */
public class MistCore {

    private static final MistCore INSTANCE = new MistCore();

    public static MistCore getInstance() {
        return INSTANCE;
    }

    /** True when every template is available. */
    public boolean downloadTemplate(Context context, Env env, List<TemplateModel> models) {
        for (TemplateModel model : models) {
            if (TemplateSystem.getInstance().findTemplate(context, model) == null) {
                return false;
            }
        }
        return true;
    }

    public MistItem createMistItem(Context context, TemplateModel model, Env env, Object data) {
        return new MistItem(context, model, env, data);
    }
}
