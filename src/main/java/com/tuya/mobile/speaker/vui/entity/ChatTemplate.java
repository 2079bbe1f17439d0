/*
 * Gson model for a chat message template, holding only the reply text in tts, which
 * Message.fromJson fills for chat-type messages.
 */
package com.tuya.mobile.speaker.vui.entity;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;

@Keep
public class ChatTemplate extends Template {

    @Expose
    public String tts;

    @Override
    public String toString() {
        return "Chat{" +
                "tts='" + tts + '\'' +
                '}';
    }

}
