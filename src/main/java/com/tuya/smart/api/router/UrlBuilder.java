/*
 * Holds one navigation request: a target string, a Bundle of extras, the calling Context and a
 * request code. The setters chain by returning this.
 */
package com.tuya.smart.api.router;

import android.content.Context;
import android.os.Bundle;

public class UrlBuilder {

    public String target;

    public Bundle params = new Bundle();

    public Context context;

    /**
     * Stays -1 unless setRequestCode is called.
     */
    public int requestCode = -1;

    public UrlBuilder(Context context, String target) {
        this.context = context;
        this.target = target;
    }

    public UrlBuilder(UrlBuilder origin) {
        target = origin.target;
        // Copies the extras into a new Bundle, so later puts on this copy do not change the
        // origin's params.
        params = new Bundle(origin.params);
        context = origin.context;
        requestCode = origin.requestCode;
    }

    public UrlBuilder putString(String key, String value) {
        params.putString(key, value);
        return this;
    }

    public UrlBuilder putExtras(Bundle extra) {
        if (extra != null)
            params.putAll(extra);
        return this;
    }

    public UrlBuilder setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

}
