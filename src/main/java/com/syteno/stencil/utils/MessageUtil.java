package com.syteno.stencil.utils;

import android.os.Message;

/**
 * Handler messages: one carrying a number (arg1), one carrying an object.
 */
public class MessageUtil {

    public static Message getMessage(int what, int arg1) {
        Message message = Message.obtain();
        message.what = what;
        message.arg1 = arg1;
        return message;
    }

    public static Message getMessage(int what, Object obj) {
        Message message = Message.obtain();
        message.what = what;
        message.obj = obj;
        return message;
    }
}
