package com.tuya.android.mist.api;

import android.content.Context;

import com.tuya.android.mist.flex.MistItem;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * The Mist template engine's entry, as far as the country list uses it (the engine itself comes
 * with issue 17): a template is available when the app ships it as the asset mist/NAME; an item is
 * a template bound to its data.
 */
public class MistCore {

    private static final MistCore INSTANCE = new MistCore();

    public static MistCore getInstance() {
        return INSTANCE;
    }

    /** True when every template is available. */
    public boolean downloadTemplate(Context context, Env env, List<TemplateModel> models) {
        for (TemplateModel model : models) {
            try (InputStream in = context.getAssets().open("mist/" + model.getName())) {
                in.read();
            } catch (IOException e) {
                return false;
            }
        }
        return true;
    }

    public MistItem createMistItem(Context context, TemplateModel model, Env env, Object data) {
        return new MistItem(context, model, data);
    }
}
