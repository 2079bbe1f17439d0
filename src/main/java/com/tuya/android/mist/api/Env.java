package com.tuya.android.mist.api;

/**
 * Where Mist templates are looked up: the app's package.
 */
public class Env {

    public String packageName;
}
