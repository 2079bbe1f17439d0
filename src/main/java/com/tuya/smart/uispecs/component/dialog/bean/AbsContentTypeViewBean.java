package com.tuya.smart.uispecs.component.dialog.bean;

/**
 * Settings of one dialog content page. position is the key the tab dialog reports the page's
 * value under; getCurrentObject is the value the page holds now.
 */
public abstract class AbsContentTypeViewBean {
    private int position;

    public int getPosition() {
        return position;
    }

    public abstract Object getCurrentObject();
}
