/*
 * Builds the fixed set of JS components for a hybrid page, and constructs each one with the same
 * HybridContext. The list keeps the source order. Each call creates new instances, so two calls
 * give two separate sets.
 */
package com.tuya.smart.jsbridge.runtime.register;

import com.tuya.smart.jsbridge.base.component.JSComponent;
import com.tuya.smart.jsbridge.jscomponent.origin.AppInfoJSComponent;
import com.tuya.smart.jsbridge.jscomponent.origin.ImageJSComponent;
import com.tuya.smart.jsbridge.jscomponent.origin.NavigatorJSComponent;
import com.tuya.smart.jsbridge.jscomponent.origin.PhoneJSComponent;
import com.tuya.smart.jsbridge.jscomponent.origin.ToastJSComponent;
import com.tuya.smart.jsbridge.jscomponent.origin.TokenJSComponent;
import com.tuya.smart.jsbridge.jscomponent.origin.UserJSComponent;
import com.tuya.smart.jsbridge.jscomponent.plugin.AppJSComponent;
import com.tuya.smart.jsbridge.jscomponent.plugin.ClipboardJSComponent;
import com.tuya.smart.jsbridge.jscomponent.plugin.KVJSComponent;
import com.tuya.smart.jsbridge.jscomponent.plugin.ImagePickerJSComponent;
import com.tuya.smart.jsbridge.jscomponent.plugin.LifecycleJSComponent;
import com.tuya.smart.jsbridge.jscomponent.plugin.MediaPreviewJSComponent;
import com.tuya.smart.jsbridge.jscomponent.plugin.NavJSComponent;
import com.tuya.smart.jsbridge.jscomponent.plugin.NetJSComponent;
import com.tuya.smart.jsbridge.jscomponent.plugin.PageJSComponent;
import com.tuya.smart.jsbridge.jscomponent.plugin.PopupJSComponent;
import com.tuya.smart.jsbridge.jscomponent.plugin.ShareJSComponent;
import com.tuya.smart.jsbridge.jscomponent.plugin.UIKitJSComponent;
import com.tuya.smart.jsbridge.runtime.HybridContext;

import java.util.Arrays;
import java.util.List;

/**
 * Holds no state of its own. The context is only handed to each constructor.
 */
public class JSComponentRegister {
    /**
     * Arrays.asList returns a fixed-size list, so callers cannot add or remove entries in the
     * result. To add a component, add it to the argument list below. There are twenty entries,
     * seven from the origin package and thirteen from the plugin package.
     */
    public List<JSComponent> getJSComponents(HybridContext context) {
        // Two classes share the simple name UserJSComponent. The imported one is from the origin
        // package. The plugin one is written with its full package name so that both can appear in
        // this list.
        return Arrays.asList(
                new AppInfoJSComponent(context),
                new ImageJSComponent(context),
                new NavigatorJSComponent(context),
                new PhoneJSComponent(context),
                new ToastJSComponent(context),
                new TokenJSComponent(context),
                new UserJSComponent(context),
                new AppJSComponent(context),
                new ClipboardJSComponent(context),
                new LifecycleJSComponent(context),
                new MediaPreviewJSComponent(context),
                new ImagePickerJSComponent(context),
                new NavJSComponent(context),
                new NetJSComponent(context),
                new PageJSComponent(context),
                new PopupJSComponent(context),
                new UIKitJSComponent(context),
                new com.tuya.smart.jsbridge.jscomponent.plugin.UserJSComponent(context),
                new KVJSComponent(context),
                new ShareJSComponent(context)
        );
    }
}
