package com.syteno.stencil.component.webview.jsbridge;

import android.annotation.SuppressLint;
import android.webkit.WebView;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

/**
 * The page's plugins: a plugin is made from its class with the web view and the given values,
 * and the page reaches its @JavascriptInterface methods under the plugin's name.
 */
public class PluginManager {

    private static final Map<String, WebView> sWebViews = new HashMap<>();

    @SuppressLint("JavascriptInterface")
    public static void registerPluginwithParam(String name, Class<?> pluginClass, WebView webView, Object... params) {
        Object[] args = new Object[params.length + 1];
        args[0] = webView;
        System.arraycopy(params, 0, args, 1, params.length);
        for (Constructor<?> constructor : pluginClass.getConstructors()) {
            if (constructor.getParameterTypes().length == args.length) {
                try {
                    webView.addJavascriptInterface(constructor.newInstance(args), name);
                    sWebViews.put(name, webView);
                    return;
                } catch (ReflectiveOperationException | IllegalArgumentException e) {
                    // not this constructor
                }
            }
        }
        throw new IllegalArgumentException("no constructor of " + pluginClass.getName() + " takes these values");
    }

    public static void unregisterPlugin(String name) {
        WebView webView = sWebViews.remove(name);
        if (webView != null) {
            webView.removeJavascriptInterface(name);
        }
    }
}
