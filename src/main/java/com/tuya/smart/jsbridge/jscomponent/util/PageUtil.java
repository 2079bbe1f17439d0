/*
 * Carries out the page's page-level requests through HybridContext. Closing the page and changing
 * toolbar visibility run on the UI thread. Routes and external links start from the current
 * activity on the calling thread. Every call that needs an activity does nothing when there is
 * none.
 */
package com.tuya.smart.jsbridge.jscomponent.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.jsbridge.R;
import com.tuya.smart.jsbridge.runtime.HybridContext;

/**
 * The page's calls on the container's page: close it, hide or show the toolbar, open a route or
 * a link outside the app.
 */
public class PageUtil {

    public static void finishActivity(HybridContext context) {
        // The activity is captured before posting, so the Runnable finishes this same instance.
        final Activity activity = context.getCurrentActivity();
        if (activity != null) {
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.finish();
                }
            });
        }
    }

    /**
     * actionId: R.id.navigator_hide_toolbar_action or R.id.navigator_show_toolbar_action.
     */
    public static void setHidden(final HybridContext context, final int actionId) {
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Reaches the toolbar through the component manager under the navigator
                // component's id, which NavigatorBarNativeComponent handles; that component
                // ignores the null argument for the hide and show actions.
                context.getComponentManager().doAction(R.id.navigator_component, actionId, null);
            }
        });
    }

    public static void openRouter(HybridContext context, String router) {
        Activity activity = context.getCurrentActivity();
        if (activity != null && router != null) {
            // A null route is dropped instead of being handed to the router.
            UrlRouter.execute(activity, router);
        }
    }

    public static void openExternalLink(HybridContext context, String url) {
        Activity activity = context.getCurrentActivity();
        if (activity != null && url != null) {
            // ACTION_VIEW lets the system choose an app for the URI; if no app can handle it,
            // startActivity throws ActivityNotFoundException.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }
}
