/*
 * Callback contract for code that receives a GeneralEventModel when a general event is delivered.
 */
package com.tuya.smart.panel.base.event;

public interface IGeneralEvent {
    void onEvent(GeneralEventModel generalEventModel);
}
