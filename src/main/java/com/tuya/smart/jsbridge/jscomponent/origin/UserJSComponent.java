/*
 * Lets page JavaScript delete the user's account under the name "user". A successful cancellation
 * completes the call and then logs out: it tells the server, closes the other activities, clears
 * the local login state, opens the login route and closes the current activity. On failure the
 * page receives the SDK's error message and nothing else happens.
 */
package com.tuya.smart.jsbridge.jscomponent.origin;

import android.annotation.SuppressLint;
import android.webkit.JavascriptInterface;

import com.tuya.smart.android.user.api.ILogoutCallback;
import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.jsbridge.base.component.JSComponent;
import com.tuya.smart.jsbridge.runtime.HybridContext;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.syteno.stencil.app.Constant;
import com.syteno.stencil.utils.LoginHelper;

import wendu.dsbridge.CompletionHandler;

public class UserJSComponent extends JSComponent {

    public UserJSComponent(HybridContext context) {
        super(context);
    }

    @JavascriptInterface
    public void logoff(Object data, final CompletionHandler<String> completionHandler) {
        TuyaHomeSdk.getUserInstance().cancelAccount(new IResultCallback() {
            @Override
            public void onSuccess() {
                // The page is answered before logout starts, since logout closes the activity that
                // hosts it.
                completionHandler.complete();
                logout();
            }

            @SuppressLint("LongLogTag")
            @Override
            public void onError(String code, String error) {
                // Only the error message is sent back; the code is not included.
                completionHandler.complete(error);
            }
        });
    }

    private void logout() {
        // The server logout result is ignored, and the local steps below run without waiting for
        // it.
        LoginHelper.logoutServer(new ILogoutCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(String code, String error) {

            }
        });
        Constant.finishOtherActivity();
        // The local logout and login navigation run only while a current activity exists to start
        // the login route from.
        if (mContext.getCurrentActivity() != null) {
            LoginHelper.onLogout(TuyaSdk.getApplication());
            // The login route is started before the current activity finishes, so the app still
            // has a screen to show.
            UrlRouter.execute(new UrlBuilder(mContext.getCurrentActivity(), "login_registerstyle1"));
            mContext.getCurrentActivity().finish();
        }

    }

    @Override
    public String getName() {
        return "user";
    }
}
