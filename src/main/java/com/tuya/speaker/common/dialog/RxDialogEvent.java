/*
 * Carries one code on RxBus from NormalDialogFragment to NormalDialog subscribers.
 */
package com.tuya.speaker.common.dialog;

public class RxDialogEvent {

    public long code;

    public RxDialogEvent(long code){
        this.code = code;
    }

}
