/*
 * Controls the native toolbar from page scripts: title, visibility, background color and a
 * right-hand menu item whose taps are reported back to the page. Most calls delegate to NavUtil or
 * PageUtil with the hybrid context and answer synchronously, while setRightItem answers through
 * the page's CompletionHandler each time the item is tapped.
 */
package com.tuya.smart.jsbridge.jscomponent.plugin;

import android.text.TextUtils;
import android.view.MenuItem;
import android.webkit.JavascriptInterface;

import androidx.appcompat.widget.Toolbar;

import com.tuya.smart.jsbridge.R;
import com.tuya.smart.jsbridge.base.component.JSComponent;
import com.tuya.smart.jsbridge.data.ErrorResponseData;
import com.tuya.smart.jsbridge.data.ResponseData;
import com.tuya.smart.jsbridge.jscomponent.util.NavUtil;
import com.tuya.smart.jsbridge.jscomponent.util.PageUtil;
import com.tuya.smart.jsbridge.jscomponent.util.SuccessUtil;
import com.tuya.smart.jsbridge.runtime.HybridContext;

import wendu.dsbridge.CompletionHandler;

public class NavJSComponent extends JSComponent {

    public NavJSComponent(HybridContext hybridContext) {
        super(hybridContext);
    }

    @JavascriptInterface
    public ResponseData setTitle(Object title) {
        ResponseData responseData = new ResponseData();
        // A null or empty title returns RESPONSE_ARGS_INVALID without touching the toolbar; a
        // non-string argument fails this cast.
        String t = (String) title;
        if (!TextUtils.isEmpty(t)) {
            NavUtil.setTitle(mContext, t);
            responseData.setSuccess(true);
        } else {
            responseData = new ErrorResponseData();
            ((ErrorResponseData) responseData).setErrorCode(ErrorResponseData.RESPONSE_ARGS_INVALID);
        }
        return responseData;
    }

    @JavascriptInterface
    public ResponseData setHidden(Object args) {
        ResponseData responseData = new ResponseData();
        // The argument is checked before the context, so a null argument reports
        // RESPONSE_ARGS_INVALID even when no container is present.
        if (args != null) {
            if (mContext != null) {
                responseData.setSuccess(true);
                // Unboxing cast, so the page must send a boolean; true selects the hide-toolbar
                // action and false the show-toolbar action.
                boolean isHidden = (boolean) args;
                PageUtil.setHidden(mContext, isHidden ? R.id.navigator_hide_toolbar_action : R.id.navigator_show_toolbar_action);
            } else {
                responseData = new ErrorResponseData();
                ((ErrorResponseData) responseData).setErrorCode(ErrorResponseData.RESPONSE_WEB_CONTAINER_INVALID);

            }
        } else {
            responseData = new ErrorResponseData();
            ((ErrorResponseData) responseData).setErrorCode(ErrorResponseData.RESPONSE_ARGS_INVALID);
        }
        return responseData;
    }

    @JavascriptInterface
    public ResponseData setBgColor(Object color) {
        ResponseData responseData = new ResponseData();
        responseData.setSuccess(true);
        if (mContext != null) {
            // The color is passed on as received, and its parsing is left to NavUtil.
            NavUtil.setToolbarBgColor(mContext, (String) color);
        } else {
            responseData = new ErrorResponseData();
            ((ErrorResponseData) responseData).setErrorCode(ErrorResponseData.RESPONSE_WEB_CONTAINER_INVALID);
        }
        return responseData;
    }

    @JavascriptInterface
    public void setRightItem(Object item, final CompletionHandler handler) {
        // Returns nothing at once; the page is answered only when the item is tapped, once for
        // every tap.
        NavUtil.setRightTitleWithAction(mContext, (String) item, new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                ResponseData responseData = new ResponseData();
                SuccessUtil.success(responseData, null, handler, false);
                // Returning true tells the toolbar the click was handled here.
                return true;
            }
        });
    }

    @Override
    public String getName() {
        return "plugin.nav";
    }
}
