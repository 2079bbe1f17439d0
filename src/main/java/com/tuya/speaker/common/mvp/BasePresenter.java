package com.tuya.speaker.common.mvp;

/**
 * A screen's presenter: started when its view is ready, destroyed with it.
 */
public interface BasePresenter {

    void start();

    void destroy();
}
