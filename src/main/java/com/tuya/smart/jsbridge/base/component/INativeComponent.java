/*
 * Component with an integer id that performs numbered actions in a hybrid context.
 */
package com.tuya.smart.jsbridge.base.component;

import com.tuya.smart.jsbridge.runtime.HybridContext;

public interface INativeComponent {

    int getId();

    Object doAction(HybridContext hybridContext, int actionId, Object object);

}
