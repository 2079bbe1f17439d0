/*
 * Stand-in for DSBridge's DWebView (DSBridge-Android is served only from JitPack): an Android
 * WebView whose page calls Java objects added under a namespace. The page calls
 * window._dsbridge.call("namespace.method", '{"data": ..., "_dscbstub": "callbackName"}'); the
 * method is a @JavascriptInterface method of the object taking (Object) or
 * (Object, CompletionHandler); its answers go back to window[callbackName](json).
 */
package wendu.dsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * Only the page-to-Java direction is offered: unlike DSBridge's DWebView, this stub has no
 * callHandler for calling the page's JavaScript functions from Java.
 */
public class DWebView extends WebView {

    private final Map<String, Object> javaScriptNamespaceInterfaces = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public DWebView(Context context) {
        this(context, null);
    }

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        super.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public String call(String methodName, String argStr) {
                return DWebView.this.call(methodName, argStr);
            }
        }, "_dsbridge");
    }

    public void addJavascriptObject(Object object, String namespace) {
        if (namespace == null) {
            namespace = "";
        }
        if (object != null) {
            javaScriptNamespaceInterfaces.put(namespace, object);
        }
    }

    public void removeJavascriptObject(String namespace) {
        javaScriptNamespaceInterfaces.remove(namespace == null ? "" : namespace);
    }

    /** Runs "namespace.method" with the page's arguments; the synchronous result as JSON. */
    String call(String methodName, String argStr) {
        JSONObject ret = new JSONObject();
        try {
            int dot = methodName.lastIndexOf('.');
            Object target = javaScriptNamespaceInterfaces.get(dot < 0 ? "" : methodName.substring(0, dot));
            String name = methodName.substring(dot + 1);
            if (target == null) {
                ret.put("code", -1);
                return ret.toString();
            }
            JSONObject args = argStr == null || argStr.isEmpty() ? new JSONObject() : new JSONObject(argStr);
            Object data = args.opt("data");
            if (data == JSONObject.NULL) {
                data = null;
            }
            String callback = args.optString("_dscbstub", null);
            for (Method method : target.getClass().getMethods()) {
                if (!method.getName().equals(name) || method.getAnnotation(JavascriptInterface.class) == null) {
                    continue;
                }
                Class<?>[] types = method.getParameterTypes();
                Object result;
                if (types.length == 2 && types[1] == CompletionHandler.class) {
                    result = method.invoke(target, data, new PageHandler(callback));
                } else if (types.length == 1) {
                    result = method.invoke(target, data);
                } else {
                    continue;
                }
                ret.put("code", 0);
                ret.put("data", result == null || result instanceof String ? result : new org.json.JSONTokener(toJson(result)).nextValue());
                return ret.toString();
            }
            ret.put("code", -1);
        } catch (Exception e) {
            try {
                ret.put("code", -1);
            } catch (Exception ignored) {
            }
        }
        return ret.toString();
    }

    private static String toJson(Object value) {
        return value == null || value instanceof String ? String.valueOf(value) : com.alibaba.fastjson.JSON.toJSONString(value);
    }

    private class PageHandler implements CompletionHandler<Object> {
        private final String callback;

        PageHandler(String callback) {
            this.callback = callback;
        }

        private void answer(Object value, boolean complete) {
            if (callback == null) {
                return;
            }
            String script = "window." + callback + "&&window." + callback + "(" + JSONObject.quote(toJson(value)) + ");"
                    + (complete ? "delete window." + callback + ";" : "");
            mainHandler.post(() -> evaluateJavascript(script, null));
        }

        @Override
        public void complete(Object retValue) {
            answer(retValue, true);
        }

        @Override
        public void complete() {
            answer(null, true);
        }

        @Override
        public void setProgressData(Object value) {
            answer(value, false);
        }
    }
}
