package com.tuya.chart.model.event;

import java.util.List;

/** The position of a chart entry, sent to JS when it is selected: [set, stack or -1, index]. */
public class ValueEvent {

    public List<Integer> list;

    public ValueEvent(List<Integer> list) {
        this.list = list;
    }
}
