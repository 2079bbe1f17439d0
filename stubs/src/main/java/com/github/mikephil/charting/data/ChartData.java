/*
 * Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served on Maven Central):
 * the members the React Native chart views call.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

/** The data sets of a chart and the ranges of their values. */
public abstract class ChartData<T extends IDataSet<? extends Entry>> {
    protected final List<T> mDataSets;

    public ChartData(List<T> dataSets) {
        mDataSets = dataSets == null ? new ArrayList<T>() : dataSets;
    }

    public List<T> getDataSets() {
        return mDataSets;
    }

    public int getDataSetCount() {
        return mDataSets.size();
    }

    public T getDataSetByIndex(int index) {
        return mDataSets.get(index);
    }

    public int getEntryCount() {
        int count = 0;
        for (T set : mDataSets) {
            count += set.getEntryCount();
        }
        return count;
    }

    public float getXMin() { return range()[0]; }
    public float getXMax() { return range()[1]; }
    public float getYMin() { return range()[2]; }
    public float getYMax() { return range()[3]; }

    /**
     * The range is rescanned on every call and is all zeros when there are no entries.
     * MPAndroidChart caches it when notified of changes and leaves it at the Float.MAX_VALUE
     * bounds when empty.
     */
    private float[] range() {
        float[] r = {Float.MAX_VALUE, -Float.MAX_VALUE, Float.MAX_VALUE, -Float.MAX_VALUE};
        for (T set : mDataSets) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                r[0] = Math.min(r[0], e.getX());
                r[1] = Math.max(r[1], e.getX());
                float lo = e.getY(), hi = e.getY();
                if (e instanceof BarEntry && ((BarEntry) e).isStacked()) {
                    lo = 0;
                    hi = 0;
                    for (float v : ((BarEntry) e).getYVals()) {
                        if (v < 0) lo += v; else hi += v;
                    }
                }
                r[2] = Math.min(r[2], lo);
                r[3] = Math.max(r[3], hi);
            }
        }
        if (r[0] > r[1]) {
            return new float[]{0, 0, 0, 0};
        }
        return r;
    }
}
