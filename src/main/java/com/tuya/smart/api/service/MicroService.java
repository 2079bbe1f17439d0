package com.tuya.smart.api.service;

/**
 * A service that the app registers under its interface's name.
 */
public abstract class MicroService {

    public void onDestroy() {
    }
}
