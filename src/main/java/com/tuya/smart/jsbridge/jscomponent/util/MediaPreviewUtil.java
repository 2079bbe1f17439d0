/*
 * Puts the media URL and type into a bundle and routes it through UrlRouter, starting from the
 * container's current activity.
 */
package com.tuya.smart.jsbridge.jscomponent.util;

import android.app.Activity;
import android.os.Bundle;

import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.jsbridge.runtime.HybridContext;

/**
 * Opens the app's media viewer (route "video_or_pic") on one image ("1") or video ("2").
 */
public class MediaPreviewUtil {

    public static void previewMedia(HybridContext context, String url, String type) {
        Activity activity = context.getCurrentActivity();
        // With no activity to start from, the call does nothing and reports nothing to the page.
        if (activity == null) {
            return;
        }
        Bundle extras = new Bundle();
        extras.putString("message_media_url", url);
        extras.putString("message_media_type", type);
        UrlRouter.execute(UrlRouter.makeBuilder(activity, "video_or_pic", extras));
    }
}
