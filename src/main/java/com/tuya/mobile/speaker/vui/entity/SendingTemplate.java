/*
 * Template holding only a show flag; Message.fromJson never builds it from JSON.
 */
package com.tuya.mobile.speaker.vui.entity;

import androidx.annotation.Keep;

@Keep
public class SendingTemplate extends Template {
    public boolean show;
}
