/*
 * Lets page JavaScript control the container's navigation bar and page flow under the name "nav":
 * the title, bar visibility and colour, a right-side button that loads a URL, routing, going back
 * and closing the page. Most calls parse data as JSON, hand the work to a navigation or page
 * helper and complete at once. Calls that touch views directly post their work to the UI thread.
 * The component registers itself as a lifecycle listener when it is built, but every lifecycle
 * callback is empty.
 */
package com.tuya.smart.jsbridge.jscomponent.origin;

import android.view.MenuItem;
import android.webkit.JavascriptInterface;

import androidx.appcompat.widget.Toolbar;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.jsbridge.R;
import com.tuya.smart.jsbridge.base.LifecycleEventListener;
import com.tuya.smart.jsbridge.base.component.JSComponent;
import com.tuya.smart.jsbridge.jscomponent.util.NavUtil;
import com.tuya.smart.jsbridge.jscomponent.util.PageUtil;
import com.tuya.smart.jsbridge.runtime.HybridContext;

import wendu.dsbridge.CompletionHandler;

public class NavigatorJSComponent extends JSComponent implements LifecycleEventListener {

    public NavigatorJSComponent(HybridContext context) {
        super(context);
        // Registration happens at construction, so every instance receives host lifecycle events.
        context.addLifecycleEventListener(this);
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
    }

    @JavascriptInterface
    public void title(Object data, CompletionHandler<String> completionHandler) {
        JSONObject parseData = JSONObject.parseObject(data.toString());
        String title = parseData.getString("title");
        NavUtil.setTitle(mContext, title);
        completionHandler.complete();
    }

    @JavascriptInterface
    public void cancelButtonTap(Object data, CompletionHandler<String> completionHandler) {
        // Closes the hosting activity and then completes the call.
        PageUtil.finishActivity(mContext);
        completionHandler.complete();
    }

    @JavascriptInterface
    public void hideTopBar(Object data, CompletionHandler<String> completionHandler) {
        // Hiding and showing share one helper; the navigator action id chosen decides which
        // happens.
        PageUtil.setHidden(mContext, R.id.navigator_hide_toolbar_action);
        completionHandler.complete();
    }

    @JavascriptInterface
    public void showTopBar(Object data, CompletionHandler<String> completionHandler) {
        PageUtil.setHidden(mContext, R.id.navigator_show_toolbar_action);
        completionHandler.complete();
    }

    @JavascriptInterface
    public void topBarBgColor(Object data, CompletionHandler<String> completionHandler) {
        JSONObject parseData = JSONObject.parseObject(data.toString());
        String colorStr = parseData.getString("color");
        // The colour string is handed to the helper as it is; parsing it is left to that helper.
        NavUtil.setToolbarBgColor(mContext, colorStr);
        completionHandler.complete();
    }

    /**
     * Takes no completion handler, so the page gets no result. The title and url are read on the
     * calling thread before the UI work is posted.
     */
    @JavascriptInterface
    public void setRightUrlButton(Object data) {
        JSONObject parseData = JSONObject.parseObject(data.toString());
        final String titleParse = parseData.getString("title");
        final String urlParse = parseData.getString("url");
        if (mContext != null) {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The navigator action expects an array holding the button title and then its
                    // click listener, in that order.
                    Object[] params = new Object[]{titleParse, new Toolbar.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            // A tap loads the stored URL in the same container, and returning true
                            // marks the click as consumed.
                            mContext.getContainerInstance().loadUrl(urlParse);
                            return true;
                        }
                    }};
                    mContext.getComponentManager().doAction(R.id.navigator_component, R.id.navigator_set_righturl_clickurl_action, params);
                }
            });

        }
    }

    @JavascriptInterface
    public void gotoRouter(Object data, CompletionHandler<String> completionHandler) {
        // Null data returns early, and the completion handler is not called.
        if (data == null) {
            return;
        }
        JSONObject parseData = JSONObject.parseObject(data.toString());
        String router = parseData.getString("router");
        PageUtil.openRouter(mContext, router);
        completionHandler.complete();
    }

    @JavascriptInterface
    public void backToPage(Object data, CompletionHandler<String> completionHandler) {
        if (data == null) {
            return;
        }
        JSONObject parseData = JSONObject.parseObject(data.toString());
        // fastjson's getIntValue gives 0 when "page" is missing, so the web view action receives 0
        // in that case.
        final int page = parseData.getIntValue("page");
        if (mContext != null) {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mContext.getComponentManager().doAction(R.id.webview_component, R.id.webview_go_page_action, page);
                }
            });
        }

        // Completes before the posted go-page action has run on the UI thread.
        completionHandler.complete();
    }


    @Override
    public String getName() {
        return "nav";
    }
}
