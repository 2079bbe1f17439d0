package com.tuya.smart.android.tangram.inner;

/**
 * Holds the config document last loaded for its path, so reads need not load it again.
 */
public class ConfigToken {

    private volatile Object token;

    public Object getToken() {
        return token;
    }

    public void setToken(Object token) {
        this.token = token;
    }
}
