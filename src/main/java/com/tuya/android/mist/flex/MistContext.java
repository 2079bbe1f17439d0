package com.tuya.android.mist.flex;

import android.content.Context;

/**
 * What a Mist item runs in: the context (an Activity for pages) that its views and controller use.
 */
public class MistContext {

    public final Context context;

    public MistContext(Context context) {
        this.context = context;
    }
}
