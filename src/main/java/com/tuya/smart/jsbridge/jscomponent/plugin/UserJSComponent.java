/*
 * Exposes user account actions to web pages: fetching a token for the logged-in user and logging
 * out. getToken creates one BrowserBusiness lazily, reuses it on later calls, and replies with
 * error code 2003 when no user is logged in. logout registers a callback with the login event
 * service before triggering the logout, and that callback completes the handler. The component
 * subscribes to host lifecycle events in its constructor. On host destroy it releases the
 * BrowserBusiness and unregisters every logout callback it added.
 */
package com.tuya.smart.jsbridge.jscomponent.plugin;

import android.webkit.JavascriptInterface;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.commonbiz.api.login.AbsLoginEventService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.jsbridge.base.LifecycleEventListener;
import com.tuya.smart.jsbridge.base.component.JSComponent;
import com.tuya.smart.jsbridge.business.BrowserBusiness;
import com.tuya.smart.jsbridge.data.ErrorResponseData;
import com.tuya.smart.jsbridge.data.ResponseData;
import com.tuya.smart.jsbridge.jscomponent.util.InvalidUtil;
import com.tuya.smart.jsbridge.jscomponent.util.SuccessUtil;
import com.tuya.smart.jsbridge.jscomponent.util.TokenUtil;
import com.tuya.smart.jsbridge.runtime.HybridContext;

import java.util.ArrayList;
import java.util.List;

import wendu.dsbridge.CompletionHandler;

public class UserJSComponent extends JSComponent implements LifecycleEventListener {

    private BrowserBusiness browserBusiness;
    /**
     * Holds the callbacks registered by logout, one added per call, so onHostDestroy can
     * unregister each of them.
     */
    private List<AbsLoginEventService.LoginEventCallback> mLogOutCallbackList = new ArrayList<>();
    /**
     * Error code sent by getToken when TuyaHomeSdk reports no current user.
     */
    private static int REQUEST_NO_LOGIN = 2003;

    public UserJSComponent(HybridContext context) {
        super(context);
        // Registering here is what makes onHostDestroy run, and with it the cleanup of the
        // business object and the callbacks.
        context.addLifecycleEventListener(this);
    }

    @Override
    public String getName() {
        return "plugin.user";
    }

    @JavascriptInterface
    public void getToken(Object o, CompletionHandler<Object> handler) {
        if (browserBusiness == null) {
            browserBusiness = new BrowserBusiness();
        }
        if (TuyaHomeSdk.getUserInstance().getUser() != null) {
            TokenUtil.requestToken(browserBusiness, handler, false);
        } else {
            InvalidUtil.invalidate(new ErrorResponseData(), REQUEST_NO_LOGIN, handler);
        }
    }

    @JavascriptInterface
    public void logout(Object o, final CompletionHandler<Object> handle) {
        final AbsLoginEventService loginEventService = (AbsLoginEventService) MicroContext.findServiceByInterface(AbsLoginEventService.class.getName());
        if (loginEventService != null) {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mLogOutCallbackList.add(new AbsLoginEventService.LoginEventCallback() {
                        @Override
                        public void onLogin() {

                        }

                        @Override
                        public void onLogout() {
                            SuccessUtil.success(new ResponseData(), null, handle, true);
                        }
                    });
                    // Registers the callback just appended, which is always the last element of
                    // the list.
                    loginEventService.registerLoginEventCallbacks(mLogOutCallbackList.get(mLogOutCallbackList.size() - 1));
                    loginEventService.onLogout(mContext);
                }
            });
        }
    }

    @Override
    public void onHostResume() {

    }

    @Override
    public void onHostPause() {

    }

    @Override
    public void onHostStop() {

    }

    @Override
    public void onHostDestroy() {
        if (browserBusiness != null) {
            browserBusiness.onDestroy();
        }

        // The service lookup is skipped when logout was never called. Otherwise every stored
        // callback is unregistered, provided the service can still be found.
        if (mLogOutCallbackList.size() > 0) {
            AbsLoginEventService loginEventService = (AbsLoginEventService) MicroContext.findServiceByInterface(AbsLoginEventService.class.getName());
            if (loginEventService != null) {
                for (AbsLoginEventService.LoginEventCallback callback : mLogOutCallbackList) {
                    loginEventService.unregisterLoginEventCallbacks(callback);
                }
            }
        }
    }
}
