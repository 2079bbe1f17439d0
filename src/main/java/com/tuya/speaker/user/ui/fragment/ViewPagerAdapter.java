/*
 * Feeds the device pager one DeviceCardFragment per speaker device. setDeviceList stores the list,
 * caches its size as the page count and notifies the pager. Returning POSITION_NONE makes every
 * existing page rebuild on each change, so cards follow the latest list.
 */
package com.tuya.speaker.user.ui.fragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.tuya.mobile.speaker.device.entity.SpeakerDevice;

import java.util.ArrayList;
import java.util.List;

class ViewPagerAdapter extends FragmentStatePagerAdapter {

    private static final String TAG = "ViewPagerAdapter";
    private int num;
    private List<SpeakerDevice> deviceList;

    public ViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setDeviceList(List<SpeakerDevice> deviceList) {
        // A null list is treated as empty, giving zero pages.
        if (deviceList == null) {
            deviceList = new ArrayList<>();
        }
        this.deviceList = deviceList;
        num = this.deviceList.size();
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        // Positions beyond the list get an empty id, which DeviceCardFragment leaves undrawn.
        return DeviceCardFragment.newInstance(position < deviceList.size() ? deviceList.get(position).deviceId : "");
    }

    @Override
    public int getCount() {
        return num;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
