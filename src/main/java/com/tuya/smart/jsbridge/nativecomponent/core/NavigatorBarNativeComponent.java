/*
 * Dispatches toolbar actions by id to the ContainerInstance, reading each action's argument from
 * the object. The title action takes a String, the close icon action a Boolean, and the right
 * button action an Object array of title and click listener. Every action returns null, and
 * nothing happens without a container. PageUtil.setHidden reaches this component through the
 * component manager under R.id.navigator_component.
 */
package com.tuya.smart.jsbridge.nativecomponent.core;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.tuya.smart.jsbridge.R;
import com.tuya.smart.jsbridge.base.component.INativeComponent;
import com.tuya.smart.jsbridge.runtime.ContainerInstance;
import com.tuya.smart.jsbridge.runtime.HybridContext;

/**
 * The container's toolbar: the page's title, the close icon once there is history, the right
 * button, hidden or shown.
 */
public class NavigatorBarNativeComponent implements INativeComponent {

    @Override
    public int getId() {
        return R.id.navigator_component;
    }

    @Override
    public Object doAction(HybridContext hybridContext, int actionId, Object object) {
        ContainerInstance container = hybridContext.getContainerInstance();
        if (container == null) {
            return null;
        }
        if (actionId == R.id.navigator_rest_title_by_page_action) {
            container.resetTileByPage((String) object);
        } else if (actionId == R.id.navigator_close_icon_display_action) {
            // A container without a close icon ignores this action.
            View close = container.getCloseIcon();
            if (close != null) {
                // Only Boolean.TRUE shows the icon. False, null or any other object hides it with
                // GONE, which also gives up its layout space.
                close.setVisibility(Boolean.TRUE.equals(object) ? View.VISIBLE : View.GONE);
            }
        } else if (actionId == R.id.navigator_set_righturl_clickurl_action) {
            // Expects at least two elements, [0] the title String and [1] a
            // Toolbar.OnMenuItemClickListener; an array of any other shape throws.
            Object[] params = (Object[]) object;
            container.updateOptionMenu(true, (String) params[0], (Toolbar.OnMenuItemClickListener) params[1]);
        } else if (actionId == R.id.navigator_hide_toolbar_action) {
            container.hideToolbar();
        } else if (actionId == R.id.navigator_show_toolbar_action) {
            container.showToolbar();
        }
        return null;
    }
}
