/*
 * Supplies per-room device lists to the base room adapter. For each room page it creates a
 * PanelDeviceListAdapter with two Mist templates and the current click listener, and it filters
 * the shared device list by room. An empty result becomes one placeholder bean with devId "-1",
 * which the list adapter draws with the empty template and does not pass to the listener. Each
 * created adapter is kept so onDestroy can release them all.
 */
package com.tuya.smart.panel.base.adapter;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.panel.base.bean.PanelDeviceBean;
import com.syteno.stencil.adapter.BaseRoomDevAdapter;

import java.util.ArrayList;
import java.util.List;

public class PanelRoomAdapter extends BaseRoomDevAdapter<PanelDeviceBean> {

    private PanelDeviceListAdapter mSceneDeviceListAdapter;
    private List<PanelDeviceListAdapter> sceneDeviceAdapters = new ArrayList<>();
    private PanelDeviceListAdapter.OnItemClickListener mListener;
    /**
     * Order matters: index 0 is the normal list template and index 1 is the empty template that
     * PanelDeviceListAdapter picks for the placeholder.
     */
    private List<String> mStyleNamleList = new ArrayList<>();

    public PanelRoomAdapter(Activity activity) {
        super(activity);
        mStyleNamleList.add("panel_device_list.mist");
        mStyleNamleList.add("panel_device_empty.mist");
    }

    @Override
    public void onDestroy() {
        if (sceneDeviceAdapters != null && sceneDeviceAdapters.size() > 0) {
            for (PanelDeviceListAdapter adapter : sceneDeviceAdapters) {
                adapter.onDestroy();
            }
        }
    }

    @Override
    public RecyclerView.Adapter<PanelDeviceListAdapter.ViewHolder> generateListAdapter(int position, long roomId) {

        mSceneDeviceListAdapter = new PanelDeviceListAdapter(mContext, mStyleNamleList, roomId);
        // The listener is applied only when an adapter is created, so setOnItemClickListener must
        // be called before the room lists are generated.
        if (mListener != null) {
            mSceneDeviceListAdapter.setOnItemClickListener(mListener);
        }
        sceneDeviceAdapters.add(mSceneDeviceListAdapter);
        return mSceneDeviceListAdapter;
    }

    public void setOnItemClickListener(PanelDeviceListAdapter.OnItemClickListener panelListener) {
        mListener = panelListener;
    }

    /**
     * 对模拟数据源过滤，传递给对应的adapter，用来刷新指定房间列表
     *
     * @param sceneDeviceBeanList 待过滤数据源
     * @param roomId              房间id
     * @return 过滤好的数据源
     */
    @Override
    public List<PanelDeviceBean> filter(List<PanelDeviceBean> sceneDeviceBeanList, long roomId) {
        // For roomId -1, the input list itself is returned and, when empty, gets the placeholder
        // added in place.
        if (roomId == -1) {
            if (sceneDeviceBeanList.isEmpty()) {
                PanelDeviceBean bean = new PanelDeviceBean();
                bean.setDevId("-1");
                sceneDeviceBeanList.add(bean);
            }
            return sceneDeviceBeanList;

        } else {
            List<PanelDeviceBean> sceneDeviceBeans = new ArrayList<>();

            for (PanelDeviceBean bean : sceneDeviceBeanList) {
                // A device belongs to a room when its room list contains the id; a device listing
                // rooms 3 and 5 appears in both pages.
                if (bean.getRoomBelongList().contains(roomId)) {
                    sceneDeviceBeans.add(bean);
                }
            }
            if (sceneDeviceBeans.isEmpty()) {
                PanelDeviceBean bean = new PanelDeviceBean();
                bean.setDevId("-1");
                sceneDeviceBeans.add(bean);
            }
            return sceneDeviceBeans;
        }
    }
}
