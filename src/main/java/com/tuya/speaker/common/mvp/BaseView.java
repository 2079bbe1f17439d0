package com.tuya.speaker.common.mvp;

/**
 * A screen's view; its presenter hands itself over when it is made.
 */
public interface BaseView<T> {

    void setPresenter(T presenter);
}
