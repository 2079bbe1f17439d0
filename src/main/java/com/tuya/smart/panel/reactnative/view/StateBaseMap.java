package com.tuya.smart.panel.reactnative.view;

import android.content.Context;
import android.graphics.PointF;
import android.view.View;

import com.tuya.smart.panel.reactnative.manager.StateMapManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * A laser map's editable state, kept in view coordinates: the appoint point, sweep regions and
 * forbidden zones (four corners each) and virtual walls (two ends each). The map counts as ready
 * once laid out. It draws no map image: the renderer is not part of this build.
 */
public class StateBaseMap extends View {

    private PointF mAppoint;
    private List<List<PointF>> mSweepRegions = new ArrayList<>();
    private List<List<PointF>> mForbiddenZones = new ArrayList<>();
    private List<List<PointF>> mVirtualWalls = new ArrayList<>();

    public StateBaseMap(Context context) {
        super(context);
    }

    public boolean isInitMap() {
        return getWidth() > 0 && getHeight() > 0;
    }

    public List<PointF> getAppointPoint() {
        return mAppoint == null ? new ArrayList<PointF>() : Collections.singletonList(mAppoint);
    }

    public List<List<PointF>> getSweepRegionPoint() {
        return mSweepRegions;
    }

    public List<List<PointF>> getForbiddenZonePoint() {
        return mForbiddenZones;
    }

    public List<List<PointF>> getVirtualWallPoint() {
        return mVirtualWalls;
    }

    /** A new rectangle in the middle of the map: a sweep region for SWEEP_REGION, else a forbidden zone. */
    public void addSticker(int type) {
        float w = getWidth(), h = getHeight();
        List<PointF> rect = Arrays.asList(new PointF(w / 4, h / 4), new PointF(w * 3 / 4, h / 4),
                new PointF(w * 3 / 4, h * 3 / 4), new PointF(w / 4, h * 3 / 4));
        (type == StateMapManager.StateType.SWEEP_REGION ? mSweepRegions : mForbiddenZones).add(rect);
        invalidate();
    }

    /** A new wall across the middle of the map. */
    public void addVirtualWall() {
        mVirtualWalls.add(Arrays.asList(new PointF(getWidth() / 4f, getHeight() / 2f), new PointF(getWidth() * 3 / 4f, getHeight() / 2f)));
        invalidate();
    }

    public void addAppointView(float x, float y) {
        drawAppoint(new PointF(x, y));
    }

    public void drawAppoint(PointF appoint) {
        mAppoint = appoint;
        invalidate();
    }

    public void drawVirtualWall(List<List<PointF>> walls) {
        mVirtualWalls = walls == null ? new ArrayList<List<PointF>>() : new ArrayList<>(walls);
        invalidate();
    }

    public void drawVirtualArea(List<List<PointF>> areas) {
        mForbiddenZones = areas == null ? new ArrayList<List<PointF>>() : new ArrayList<>(areas);
        invalidate();
    }

    public void drawSweepRegion(List<List<PointF>> regions) {
        mSweepRegions = regions == null ? new ArrayList<List<PointF>>() : new ArrayList<>(regions);
        invalidate();
    }
}
