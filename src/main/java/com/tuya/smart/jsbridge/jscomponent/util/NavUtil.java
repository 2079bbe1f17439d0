/*
 * Each method wraps one ContainerInstance call in a Runnable posted through
 * HybridContext.runOnUiThread, so the toolbar changes on the UI thread whichever thread the page's
 * call comes from.
 */
package com.tuya.smart.jsbridge.jscomponent.util;

import androidx.appcompat.widget.Toolbar;

import com.tuya.smart.jsbridge.runtime.HybridContext;

/**
 * The page's calls on the container's toolbar, run on the UI thread.
 */
public class NavUtil {

    public static void setTitle(final HybridContext context, final String title) {
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The container is looked up inside run(), when the Runnable executes, not when
                // the call was posted.
                context.getContainerInstance().setTitle(title);
            }
        });
    }

    public static void setToolbarBgColor(final HybridContext context, final String color) {
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                context.getContainerInstance().setTitleBgColor(color);
            }
        });
    }

    public static void setRightTitleWithAction(final HybridContext context, final String title, final Toolbar.OnMenuItemClickListener listener) {
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Passes true as the first argument, as NavigatorBarNativeComponent does for its
                // right-button action.
                context.getContainerInstance().updateOptionMenu(true, title, listener);
            }
        });
    }
}
