package com.tuya.speaker.common.mvp;

/**
 * A presenter starts when its view is ready and is destroyed with it.
 */
public interface BasePresenter {
    void start();

    void destroy();
}
