/*
 * Renders a Mist template into a container. MistCore first downloads the named template for the
 * app's Env. Only if that succeeds does it build a MistItem with an empty JSON object as its data
 * and add the rendered view; otherwise the container is left unchanged.
 */
package com.tuya.smart.mistbase.utils;

import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.tuya.android.mist.api.MistCore;
import com.tuya.android.mist.api.TemplateModel;
import com.tuya.android.mist.flex.MistItem;
import com.tuya.smart.mistbase.env.TuyaSmartEnv;

import java.util.Collections;

/**
 * Adds the template of the given name, with empty data, to a container.
 */
public class MistUtils {

    public static void addTemplateToView(ViewGroup container, String templateName) {
        TemplateModel model = new TemplateModel(templateName, null, null);
        if (MistCore.getInstance().downloadTemplate(container.getContext(), TuyaSmartEnv.getInstance().getEnv(), Collections.singletonList(model))) {
            MistItem item = MistCore.getInstance().createMistItem(container.getContext(), model, TuyaSmartEnv.getInstance().getEnv(), new JSONObject());
            // The display node tree must be built before render can produce a view.
            item.buildDisplayNode();
            container.addView(item.render(container.getContext(), container));
        }
    }
}
