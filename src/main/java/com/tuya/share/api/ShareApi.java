package com.tuya.share.api;

import android.app.Activity;
import android.content.Context;

import com.tuya.smart.api.service.MicroService;

import java.util.Map;

/**
 * The sharing service (WeChat, QQ and the rest), found by this class's name; the app registers
 * none, so pages' share calls are refused.
 */
public abstract class ShareApi extends MicroService {

    /**
     * appKeys: the platforms' app keys by platform (0 WeChat, 2 QQ).
     */
    public abstract void init(Context context, Map<Integer, String> appKeys);

    public abstract void share(Activity activity, String appName, String title, String content, String imageUrl,
                               String description, String link, ShareCallback callback);
}
