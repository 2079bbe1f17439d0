package com.tuya.speaker.common.mvp;

/**
 * A view that its presenter hands itself to.
 */
public interface BaseView<P> {
    void setPresenter(P presenter);
}
