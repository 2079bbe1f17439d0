/*
 * Declares a scheme service. It sets and reports the app scheme and tests URL support. It runs
 * navigation from a UrlBuilder or from a raw context, URL, extras and request code. It also maps
 * targets to class names and sends events.
 */
package com.tuya.smart.api.service;

import android.content.Context;
import android.os.Bundle;

import com.tuya.smart.api.router.UrlBuilder;

public abstract class SchemeService extends MicroService {
    public abstract void setScheme(String scheme);

    public abstract boolean isSchemeSupport(String url);

    public abstract void execute(UrlBuilder actionBean);

    public abstract void execute(Context context, String url, Bundle bundle, int requestCode);

    public abstract String getAppScheme();

    public abstract String getModuleClassByTarget(String target);

    public abstract void sendEvent(String eventId, Bundle bundle);

}
