package com.tuya.android.mist.flex.node.scroll;

/**
 * A scrolling view of a template: the size of its content and whether it shows its scroll bar.
 */
public interface IScrollView {

    void setContainerSize(int width, int height);

    void showIndicator(boolean show);
}
