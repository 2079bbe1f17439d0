package com.tuya.android.mist.core.internal;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.android.mist.api.TemplateModel;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Finds and parses templates: the JSON the model carries, else a template that the debug template
 * server wrote to the app's "tuya_dev_templates" folder, else the app's asset mist/NAME. Parsed
 * templates are kept per context until that context clears them or the debug server writes them again.
 */
public class TemplateSystem {

    public static final String DEV_TEMPLATE_DIR = "tuya_dev_templates";

    private static final TemplateSystem INSTANCE = new TemplateSystem();

    private final Map<Context, Map<String, Parsed>> templates = new WeakHashMap<>();

    private static class Parsed {
        final long stamp;
        final JSONObject template;

        Parsed(long stamp, JSONObject template) {
            this.stamp = stamp;
            this.template = template;
        }
    }

    public static TemplateSystem getInstance() {
        return INSTANCE;
    }

    /** The template's text, or null when there is none. */
    public String findTemplate(Context context, TemplateModel model) {
        Object info = model.getInfo();
        if (info instanceof String && !TextUtils.isEmpty((String) info)) {
            return (String) info;
        }
        File dev = devTemplate(context, model);
        try (InputStream in = dev.isFile() ? new FileInputStream(dev) : context.getAssets().open("mist/" + model.getName())) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            return null;
        }
    }

    private static File devTemplate(Context context, TemplateModel model) {
        return new File(context.getDir(DEV_TEMPLATE_DIR, Context.MODE_PRIVATE), model.getName());
    }

    /** The parsed template; one that the debug server wrote again since it was parsed is read again. */
    public synchronized JSONObject getTemplate(Context context, TemplateModel model) {
        Object info = model.getInfo();
        if (info instanceof String && !TextUtils.isEmpty((String) info)) {
            return JSON.parseObject((String) info);
        }
        Map<String, Parsed> map = templates.get(context);
        if (map == null) {
            map = new HashMap<>();
            templates.put(context, map);
        }
        long stamp = devTemplate(context, model).lastModified();
        Parsed parsed = map.get(model.getName());
        if (parsed == null || parsed.stamp != stamp) {
            String text = findTemplate(context, model);
            parsed = new Parsed(stamp, text == null ? new JSONObject() : JSON.parseObject(text));
            map.put(model.getName(), parsed);
        }
        return parsed.template;
    }

    public synchronized void clearTemplateModelImpl(Context context) {
        templates.remove(context);
    }
}
