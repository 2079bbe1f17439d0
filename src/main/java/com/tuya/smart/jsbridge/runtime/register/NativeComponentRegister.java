/*
 * Supplies the seven core native components as a new fixed-size list on each call, in source
 * order. Each component is created with no arguments.
 */
package com.tuya.smart.jsbridge.runtime.register;

import com.tuya.smart.jsbridge.base.component.INativeComponent;
import com.tuya.smart.jsbridge.nativecomponent.core.ErrorPageNativeComponent;
import com.tuya.smart.jsbridge.nativecomponent.core.LifecycleStatusNativeComponent;
import com.tuya.smart.jsbridge.nativecomponent.core.NavigatorBarNativeComponent;
import com.tuya.smart.jsbridge.nativecomponent.core.PageLoadingNativeComponent;
import com.tuya.smart.jsbridge.nativecomponent.core.UrlComponent;
import com.tuya.smart.jsbridge.nativecomponent.core.WebViewNativeComponent;
import com.tuya.smart.jsbridge.nativecomponent.core.WhiteListComponent;

import java.util.Arrays;
import java.util.List;

public class NativeComponentRegister {

    /**
     * These components get no context here. NativeComponentManager passes its HybridContext when
     * it calls doAction. If two of them reported the same id, registering them in list order would
     * keep only the later one.
     */
    public List<INativeComponent> getNativeComponent() {
        return Arrays.asList(
                new NavigatorBarNativeComponent(),
                new WebViewNativeComponent(),
                new UrlComponent(),
                new WhiteListComponent(),
                new ErrorPageNativeComponent(),
                new PageLoadingNativeComponent(),
                new LifecycleStatusNativeComponent()
        );
    }
}
