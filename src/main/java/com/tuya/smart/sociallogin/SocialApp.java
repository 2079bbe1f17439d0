/*
 * Routes the social-login module's URL paths: "social" opens SocialActivity for a result with the
 * caller's bundle, "socialLayout" calls SocialLoginManager.layout, and any other path does
 * nothing.
 */
package com.tuya.smart.sociallogin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tuya.smart.api.module.ModuleApp;
import com.tuya.smart.sociallogin.activity.SocialActivity;
import com.tuya.smart.sociallogin.manager.SocialLoginManager;

/**
 * 社交登录组件注册
 *
 */

public class SocialApp extends ModuleApp {
    @Override
    public void route(Context context, String urlPath, Bundle bundle, int requestCode) {
        if (TextUtils.equals("social", urlPath)) {
            // The context is cast to Activity for startActivityForResult, so this path needs an
            // Activity context; the requestCode returns in the caller's onActivityResult.
            Intent intent = new Intent(context, SocialActivity.class);
            intent.putExtras(bundle);
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else if (TextUtils.equals("socialLayout", urlPath)) {
            SocialLoginManager.layout();
        }
    }
}
