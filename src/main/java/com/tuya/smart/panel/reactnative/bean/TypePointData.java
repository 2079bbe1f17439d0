package com.tuya.smart.panel.reactnative.bean;

import java.util.List;

/**
 * Points of one laser-map state type (see StateMapManager.StateType): the appoint point, or the
 * point lists of the sweep regions, forbidden zones or virtual walls.
 */
public class TypePointData<T> {
    private int type;
    private List<T> data;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "TypePointData{type=" + type + ", data=" + data + "}";
    }
}
