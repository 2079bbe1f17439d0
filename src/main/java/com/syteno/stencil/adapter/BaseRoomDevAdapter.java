/*
 * Builds one ViewPager page per room: each page is a RecyclerView whose device adapter shows the
 * subset of the shared device list that filter() keeps for that room. Room and device lists are
 * copied into private lists. mPageAdapters maps each live page's room id to its adapter, so
 * updateHomeUIBeanData can refill the pages on screen. instantiateItem adds pages to that map and
 * destroyItem removes them.
 */
package com.syteno.stencil.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.syteno.stencil.bean.RoomUIBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One page per room, each a list of the devices that filter() keeps for the room; the page
 * titles are the rooms' names. Subclasses make each page's list adapter.
 */
public abstract class BaseRoomDevAdapter<T> extends PagerAdapter {

    protected Context mContext;
    private final List<RoomUIBean> mRooms = new ArrayList<>();
    private final List<T> mDevices = new ArrayList<>();
    /**
     * Holds only the pages that exist now, keyed by room id; if two rooms share an id, the later
     * page's adapter replaces the earlier one here.
     */
    private final Map<Long, BaseDeviceListAdapter<T, ?>> mPageAdapters = new HashMap<>();

    public BaseRoomDevAdapter(Activity activity) {
        mContext = activity;
    }

    public abstract RecyclerView.Adapter generateListAdapter(int position, long roomId);

    public abstract List<T> filter(List<T> list, long roomId);

    public abstract void onDestroy();

    /**
     * Only replaces the rooms; the pager sees the new count and titles once notifyDataSetChanged
     * is called.
     */
    public void updateRoomUIData(List<RoomUIBean> rooms) {
        mRooms.clear();
        if (rooms != null) {
            mRooms.addAll(rooms);
        }
    }

    /** The devices of every room; the lists shown are refreshed. */
    public void updateHomeUIBeanData(List<T> devices) {
        mDevices.clear();
        if (devices != null) {
            mDevices.addAll(devices);
        }
        for (Map.Entry<Long, BaseDeviceListAdapter<T, ?>> page : mPageAdapters.entrySet()) {
            // Each page gets its own copy of the devices, so filter can change or reorder its list
            // without touching mDevices or another page's list.
            page.getValue().setData(filter(new ArrayList<>(mDevices), page.getKey()));
        }
    }

    @Override
    public int getCount() {
        return mRooms.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mRooms.get(position).getName();
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        long roomId = mRooms.get(position).getRoomId();
        RecyclerView list = new RecyclerView(mContext);
        list.setLayoutManager(new LinearLayoutManager(mContext));
        // generateListAdapter must return a BaseDeviceListAdapter, or this cast throws
        // ClassCastException.
        BaseDeviceListAdapter<T, ?> adapter = (BaseDeviceListAdapter<T, ?>) generateListAdapter(position, roomId);
        adapter.setData(filter(new ArrayList<>(mDevices), roomId));
        list.setAdapter(adapter);
        // The room id on the view is how destroyItem finds which adapter to drop from
        // mPageAdapters.
        list.setTag(roomId);
        mPageAdapters.put(roomId, adapter);
        container.addView(list);
        return list;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
        // The tag is the boxed Long set in instantiateItem, so it matches the map's key.
        mPageAdapters.remove(((View) object).getTag());
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Every page counts as changed, so after notifyDataSetChanged the pager destroys and
        // recreates all pages, and each new page is refiltered.
        return POSITION_NONE;
    }
}
