/*
 * Base class for skill entities whose toString returns the object's fields as Gson JSON and also
 * writes that JSON to the debug log.
 */
package com.tuya.mobile.speaker.skill.entity;

import android.util.Log;

import androidx.annotation.Keep;

import com.google.gson.Gson;

@Keep
public class BaseEntity {

    @Override
    public String toString() {
        String result = new Gson().toJson(this);
        // Logs on every toString call, including implicit ones from string concatenation, using
        // the subclass simple name as the tag.
        Log.d(getClass().getSimpleName(), "@" + Integer.toHexString(hashCode()) + result);
        return result;
    }
}
