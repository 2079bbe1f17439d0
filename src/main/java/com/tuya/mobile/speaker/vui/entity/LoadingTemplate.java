/*
 * Template holding only a visable flag; Message.fromJson never builds it from JSON.
 */
package com.tuya.mobile.speaker.vui.entity;

import androidx.annotation.Keep;

@Keep
public class LoadingTemplate extends Template {

    public boolean visable;
}
