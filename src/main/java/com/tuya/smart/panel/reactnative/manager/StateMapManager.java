/*
 * Keeps process-wide state for laser map views: the attached views, which one is the main map,
 * per-view edit flags, the appoint icon, overlay colors, and the last appoint point, sweep
 * regions, virtual walls and virtual areas it was given. Each draw method caches its data first
 * and forwards it only when the main map exists and reports isInitMap, so drawAllStateView can
 * replay the cache later. Reads and edits act only on the main map and depend on the state chosen
 * by setState. When the last view detaches the singleton is dropped, and the next getInstance
 * starts empty.
 */
package com.tuya.smart.panel.reactnative.manager;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.view.View;

import androidx.annotation.IntDef;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.panel.reactnative.bean.TypePointData;
import com.tuya.smart.panel.reactnative.utils.CollectionUtils;
import com.tuya.smart.panel.reactnative.view.StateBaseMap;
import com.tuya.smart.panel.reactnative.view.laserMap.TYRCTLaserMap;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StateMapManager {
    private static final String TAG = StateMapManager.class.getSimpleName();
    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    private volatile static StateMapManager instance;
    private Bitmap appointIcon;
    private StateBaseMap mMainMap;
    /**
     * Every attached view in attach order; the first entry becomes the main map when the main map
     * detaches.
     */
    private List<StateBaseMap> mMapList;
    /**
     * Edit flag per view; a view with no entry counts as not editing.
     */
    private Map<View, Boolean> mLaserEditMap = new HashMap<>();
    private String mVirtualAreaColor;
    private String mVirtualWallColor;
    private String mSweepRegionColor;

    public static StateMapManager getInstance() {
        if (instance == null) {
            synchronized (StateMapManager.class) {
                if (instance == null) {
                    instance = new StateMapManager();
                }
            }
        }
        return instance;
    }

    private StateMapManager() {
        mMapList = new ArrayList<>();
    }

    public void setSweepRegionColor(String color) {
        mSweepRegionColor = color;
        // Redraws the cached regions so the new color takes effect without new data; if the main
        // map is not ready only the color is stored.
        drawSweepRegion(mSweepRegionList);
    }

    public void setVirtualAreaColor(String color) {
        // Same pattern as setSweepRegionColor, for the cached virtual areas.
        mVirtualAreaColor = color;
        drawVirtualArea(mVirtualAreaList);
    }

    public void setVirtualWallColor(String color) {
        mVirtualWallColor = color;
        // Same pattern as setSweepRegionColor, for the cached virtual walls.
        drawVirtualWall(mVirtualWallList);
    }

    public Bitmap getAppointIcon() {
        return appointIcon;
    }

    public void setAppointIcon(Bitmap appointIcon) {
        this.appointIcon = appointIcon;
    }

    public String getSweepRegionColor() {
        return mSweepRegionColor;
    }

    public String getVirtualAreaColor() {
        return mVirtualAreaColor;
    }

    public String getVirtualWallColor() {
        return mVirtualWallColor;
    }


    @Retention(RetentionPolicy.SOURCE)
    @IntDef({StateType.APPOINT, StateType.SWEEP_REGION, StateType.VIRTUAL_AREA_LIST, StateType.VIRTUAL_WALL_LIST})
    public @interface StateType {
        int APPOINT = 1;
        int SWEEP_REGION = 2;
        int VIRTUAL_AREA_LIST = 3;
        int VIRTUAL_WALL_LIST = 4;
    }

    /**
     * Last point passed to drawAppointView; null means the appoint was cleared.
     */
    private PointF mAppoint;

    private List<List<PointF>> mVirtualWallList;
    private List<List<PointF>> mSweepRegionList;
    private List<List<PointF>> mVirtualAreaList;

    /**
     * Starts at 0, which matches no StateType, so getTypePointsInfo returns null until setState
     * picks a type.
     */
    private @StateType
    int mState;

    public void putLaserMapEdit(TYRCTLaserMap view, boolean isEdit) {
        L.d(TAG, "putLaserMapEdit view=" + view + " edit=" + isEdit);
        // The before/after comparison on the main map detects it leaving edit mode; here that
        // transition is only logged and nothing is redrawn.
        boolean isAllEditBefore = isEdit(mMainMap);
        mLaserEditMap.put(view, isEdit);
        boolean isAllEditAfter = isEdit(mMainMap);

        if (isAllEditBefore && !isAllEditAfter) {
            L.d(TAG, "mainMap EXIT EDIT --- so draw all state");
        }
    }

    public boolean isMainMap(View map) {
        return map == mMainMap;
    }

    public boolean isEdit(StateBaseMap view) {
        if (view == null) {
            return false;
        }

        Boolean isEdit = mLaserEditMap.get(view);
        if (isEdit == null) {
            return false;
        }

        return isEdit;
    }

    public void attachMainLaserMap(StateBaseMap laserMap) {
        L.i(TAG, "attachMainLaserMap is called ");
        //MainMap只初始化一次
        if (mMainMap == null) {
            mMainMap = laserMap;
        }

        // Added even if already listed, so a view attached twice stays in the list after one
        // detach.
        mMapList.add(laserMap);
    }

    public void detachedLaserMap(StateBaseMap view) {
        L.i(TAG, "detachedLaserMap is called ");
        mLaserEditMap.remove(view);
        mMapList.remove(view);
        if (view == mMainMap) {
            // The earliest remaining attached view becomes main; e.g. with A (main), B and C
            // attached, detaching A makes B the main map.
            mMainMap = mMapList.isEmpty() ? null : mMapList.get(0);
        }

        //如果mapList为空 则清空所有单例缓存
        if (mMapList.isEmpty()) {
            releaseIcon();
            mMainMap = null;
            // With the static reference cleared, the next getInstance builds a new manager, so
            // cached colors, points and state are dropped along with the icon.
            instance = null;
        }

    }

    private void releaseIcon() {
        // Only a live bitmap is recycled and released; an icon already recycled elsewhere keeps
        // its reference.
        if (appointIcon != null && !appointIcon.isRecycled()) {
            appointIcon.recycle();
            appointIcon = null;
        }
    }

    public void setState(int state) {
        if (mState != state) {
            L.i(TAG, "setState  state=" + state);
            mState = state;
        }
    }

    public TypePointData getTypePointsInfo() {
        if (mMainMap == null) {
            return null;
        }

        if (!mMainMap.isInitMap()) {
            L.w(TAG, "Map not init getTypePointsInfo do nothing");
            return null;
        }

        // Copies the main map's points for the current state into a typed result; e.g. state 3
        // returns copies of the forbidden-zone point lists tagged with type 3.
        switch (mState) {
            case StateType.APPOINT:
                TypePointData typePointAppoint = new TypePointData<PointF>();
                // The appoint case also yields a list of points, copied point by point.
                typePointAppoint.setData(transformPoint(mMainMap.getAppointPoint()));
                typePointAppoint.setType(mState);

                return typePointAppoint;

            case StateType.SWEEP_REGION:
                TypePointData typePointSweep = new TypePointData<List<PointF>>();
                typePointSweep.setData(transformPointList(mMainMap.getSweepRegionPoint()));
                typePointSweep.setType(mState);

                return typePointSweep;
            case StateType.VIRTUAL_AREA_LIST:
                TypePointData typePointArea = new TypePointData<List<PointF>>();
                typePointArea.setData(transformPointList(mMainMap.getForbiddenZonePoint()));
                typePointArea.setType(mState);

                return typePointArea;
            case StateType.VIRTUAL_WALL_LIST:
                TypePointData typePointWall = new TypePointData<List<PointF>>();
                typePointWall.setData(transformPointList(mMainMap.getVirtualWallPoint()));
                typePointWall.setType(mState);

                return typePointWall;
            // Covers the initial 0 state and any value outside StateType.
            default:
                return null;
        }
    }

    public void addLaserMapRectWithType(@StateType int type) {
        if (mMainMap == null) {
            return;
        }
        if (!mMainMap.isInitMap()) {
            L.w(TAG, "Map not init addLaserMapRectWithType do nothing");
            return;
        }

        // Sweep regions and virtual areas both go through addSticker with the type passed on,
        // walls use their own call, and APPOINT adds nothing here because points are placed
        // through addAppoint.
        switch (type) {
            case StateType.SWEEP_REGION:
            case StateType.VIRTUAL_AREA_LIST:
                mMainMap.addSticker(type);
                break;

            case StateType.VIRTUAL_WALL_LIST:
                mMainMap.addVirtualWall();
                break;

            case StateType.APPOINT:
            default:
                break;
        }


    }

    public @StateType
    int getState() {
        return mState;
    }

    /**
     * Adds a point only when all five checks pass in order: the view is the main map, the map is
     * initialized, the state is APPOINT, the main map is in edit mode, and an icon is set. Any
     * failed check logs and returns.
     */
    public void addAppoint(View v, float x, float y) {
        if (v != mMainMap) {
            L.w(TAG, "addAppoint but  Operation of the map is not main map  do nothing ");
            return;
        }

        if (!mMainMap.isInitMap()) {
            L.w(TAG, "Map not init addAppoint do nothing");
            return;
        }

        if (this.mState != StateType.APPOINT) {
            L.w(TAG, "state is " + this.mState + " addAppoint do nothing");
            return;
        }

        if (!isEdit(mMainMap)) {
            L.w(TAG, "main map is not edit mode so addAppoint do nothing");
            return;
        }

        if (appointIcon == null) {
            L.w(TAG, "addAppoint Icon null  addAppoint do nothing");
            return;
        }

        mMainMap.addAppointView(x, y);
    }


    public void drawAllStateView(boolean force) {
        // While the main map is in edit mode the cache is not redrawn, unless force is true.
        if (isEdit(mMainMap) && !force) {
            L.w(TAG, "drawAllStateView  mainMap is editing draw nothing ");
            return;
        }

        drawAppointView(mAppoint);
        drawSweepRegion(mSweepRegionList);
        drawVirtualWall(mVirtualWallList);
        drawVirtualArea(mVirtualAreaList);
    }

    public void drawAppointView(PointF appoint) {
        // Cached before the readiness check, so data given before the map is initialized is still
        // drawn by a later drawAllStateView; null clears the appoint.
        mAppoint = appoint;

        if (mMainMap == null || !mMainMap.isInitMap()) {
            L.w(TAG, "drawAppointView  mMainMap not init do nothing ");
            return;
        }

        if (mAppoint == null) {
            L.d(TAG, "drawAppointView  mAppoint is empty CLEAR ");
        } else {
            L.d(TAG, "drawAppointView  is called " + mAppoint.toString());
        }

        mMainMap.drawAppoint(mAppoint);
    }

    public void drawVirtualWall(List<List<PointF>> virtualWallList) {
        // Cached first as in drawAppointView; a null or empty list is still forwarded, which
        // clears the walls.
        mVirtualWallList = virtualWallList;

        if (mMainMap == null || !mMainMap.isInitMap()) {
            L.w(TAG, "drawVirtualWall  mMainMap not init do nothing ");
            return;
        }

        if (CollectionUtils.isEmpty(mVirtualWallList)) {
            L.d(TAG, "drawVirtualWall  virtualWallList is empty CLEAR ");
        } else {
            L.d(TAG, "drawVirtualWall is called size=" + virtualWallList);
        }

        mMainMap.drawVirtualWall(mVirtualWallList);
    }


    public void drawVirtualArea(List<List<PointF>> virtualAreaList) {
        // Cached first; a null or empty list is forwarded to clear the areas.
        mVirtualAreaList = virtualAreaList;
        if (mMainMap == null || !mMainMap.isInitMap()) {
            L.w(TAG, "drawVirtualArea  mMainMap not init do nothing ");
            return;
        }

        if (CollectionUtils.isEmpty(mVirtualAreaList)) {
            L.d(TAG, "drawVirtualArea  virtualAreaList is empty CLEAR ");
        } else {
            L.d(TAG, "drawVirtualArea is called size=" + virtualAreaList);
        }

        mMainMap.drawVirtualArea(mVirtualAreaList);
    }

    public void drawSweepRegion(List<List<PointF>> sweepRegionList) {
        // Cached first; a null or empty list is forwarded to clear the regions.
        this.mSweepRegionList = sweepRegionList;

        if (mMainMap == null || !mMainMap.isInitMap()) {
            L.w(TAG, "drawSweepRegion  mMainMap not init do nothing ");
            return;
        }

        if (CollectionUtils.isEmpty(this.mSweepRegionList)) {
            L.d(TAG, "drawSweepRegion  sweepRegionList is empty CLEAR ");
        } else {
            L.d(TAG, "drawSweepRegion is called size=" + sweepRegionList);
        }

        // Passes the parameter, which is the same list just cached.
        mMainMap.drawSweepRegion(sweepRegionList);
    }


    /**
     * Returns null for null and a new list otherwise, copying each PointF so the result shares no
     * point objects with the main map.
     */
    private List<PointF> transformPoint(List<PointF> appointPoint) {
        if (appointPoint == null) {
            return null;
        }
        List<PointF> pointFList = new ArrayList<>();
        if (appointPoint.isEmpty()) {
            return pointFList;
        }
        for (PointF pointF : appointPoint) {
            pointFList.add(new PointF(pointF.x, pointF.y));
        }
        return pointFList;
    }

    /**
     * Copies each inner list through transformPoint, so a null inner list stays null in the
     * result.
     */
    private List<List<PointF>> transformPointList(List<List<PointF>> appointListPoint) {
        if (appointListPoint == null) {
            return null;
        }
        List<List<PointF>> listList = new ArrayList<>();
        if (appointListPoint.isEmpty()) {
            return listList;
        }
        for (List<PointF> pointFList : appointListPoint) {
            listList.add(transformPoint(pointFList));
        }
        return listList;
    }
}
