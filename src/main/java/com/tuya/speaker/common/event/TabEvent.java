package com.tuya.speaker.common.event;

/**
 * Posted on RxBus when a tab is entered: the index of that tab.
 */
public class TabEvent {

    public int index;

    public TabEvent(int index) {
        this.index = index;
    }
}
