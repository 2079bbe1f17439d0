/*
 * Shared React Native view manager for the chart views: subclasses supply the view and the data
 * conversion, and this class maps the common props (background, size, axes, title, legend, marker
 * type) onto the view, exports four direct events and handles the clear and refresh commands.
 * Marker children skip the normal child path and are attached to the chart instead. Each prop
 * setter except setData records its view in mView, which clear and refesh then act on.
 */
package com.tuya.chart.viewmanager;

import android.view.View;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.tuya.chart.mark.TYRCTChartMarker;
import com.tuya.chart.model.Description;
import com.tuya.chart.model.Lengend;
import com.tuya.chart.model.axis.Xais;
import com.tuya.chart.view.TYRCTBaseChartView;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

public abstract class TYRCTChartManager<T extends TYRCTBaseChartView> extends ViewGroupManager< T> {

    /**
     * Holds the last view passed to a prop setter other than setData; with several chart instances
     * only the most recently updated one is held, and it stays null until such a setter runs.
     */
    public T mView;

    @Override
    public void addView(T parent, View child, int index) {

        // A marker child is not added to the view group: it is stored on the parent and bound to
        // its inner chart, and the early return keeps it out of super.addView.
        if(child instanceof TYRCTChartMarker){
            TYRCTChartMarker mark = (TYRCTChartMarker) child;
            parent.setMark(mark);
            mark.setChartView(parent.getChart());
            return;
        }

        super.addView(parent, child, index);

    }

    /**
     * Each subclass turns the JavaScript data array into its own series type; this setter does not
     * update mView.
     */
    @ReactProp(name = "data")
    public abstract void setData(T view, ReadableArray data);

    @ReactProp(name = "backgroundColor")
    public void setBackGroundColor(T view, String color) {
        mView = view;
        view.setBackGroundColor(color);
    }

    @ReactProp(name = "width")
    public void setWidth(T view, float width) {
        mView = view;
        // The float from JavaScript is cut toward zero, so 120.7 becomes 120.
        view.setWidth((int) width);
    }

    @ReactProp(name = "height")
    public void setHeight(T view, float height) {
        mView = view;
        view.setHeight((int) height);
    }


    @ReactProp(name = "yAxis")
    public void setYaxis(T view, ReadableMap Y) {
        mView = view;
        view.setYAxis(new Xais(Y));
    }

    @ReactProp(name = "xAxis")
    public void setXaxis(T view, ReadableMap X) {
        mView = view;
        view.setXAxis(new Xais(X));
    }

    @ReactProp(name = "title")
    public void setDescription(T view, ReadableMap title) {
        mView = view;
        view.setDescription(new Description(title));
    }

    @ReactProp(name = "legend")
    public void setLegend(T view, ReadableMap legend) {
        mView = view;
        view.setLengen(new Lengend(legend));
    }

    @ReactProp(name = "markType")
    public void setMarkType(T view, int type) {
        mView = view;
        view.setMark(type);
    }


    @Nullable
    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        // Each event maps to a registration name equal to itself, so JavaScript receives it
        // through a prop of the same name, such as onScale.
        MapBuilder.Builder<String, Object> builder = MapBuilder.builder();

        builder.put("onTranslate", MapBuilder.of("registrationName", "onTranslate"));
        builder.put("onScale", MapBuilder.of("registrationName", "onScale"));
        builder.put("onValueSelect", MapBuilder.of("registrationName", "onValueSelect"));
        builder.put("onNothingSelect", MapBuilder.of("registrationName", "onNothingSelect"));

        return builder.build();
    }


    private static final String CLEAR = "clear";
    private static final int CLEARTAG = 1;


    private static final String REFRESH = "refresh";
    private static final int REFRESHTAG = 2;

    /**
     * Clears only the view held in mView and does nothing before any prop setter has run.
     */
    public void clear() {
        if (mView == null) {
            return;
        }
        mView.clear();
    }

    /**
     * invalidate asks Android to redraw the held view; like clear, this does nothing while mView
     * is null.
     */
    public void refesh() {
        if (mView == null) {
            return;
        }
        mView.invalidate();
    }

    @Nullable
    @Override
    public Map<String, Integer> getCommandsMap() {

        // The string keys are the command names JavaScript dispatches and the integer values are
        // the ids receiveCommand switches on, so both must stay in step.
        Map<String, Integer> map = new HashMap<>();
        map.put(CLEAR, CLEARTAG);
        map.put(REFRESH, REFRESHTAG);

        return map;
    }

    @Override
    public void receiveCommand(T root, int commandId, @Nullable ReadableArray args) {

        // Unlike clear and refesh, commands act on the view they are sent to, not on mView;
        // unknown ids and any args are ignored.
        switch (commandId) {

            case CLEARTAG:
                root.clear();

                break;
            case REFRESHTAG:
                root.invalidate();
                break;

            default:
                break;

        }


    }
}
