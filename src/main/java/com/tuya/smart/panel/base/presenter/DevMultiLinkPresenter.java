/*
 * Builds the switch list of one device from its cached DeviceBean: each schema entry whose
 * property type is bool and whose code starts with "switch" adds its dp id and a display name to
 * two parallel lists. Both fragment factories walk those lists in the same order, so page i of the
 * group pager and page i of the switch pictures describe the same switch. The constructor also
 * reports each page selected on the given pager to the view. With no cached device or no schema,
 * the lists stay empty and both factories return empty lists.
 */
package com.tuya.smart.panel.base.presenter;

import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.fragment.PanelMultiFragment;
import com.tuya.smart.panel.base.fragment.PanelMultiSwitchFragment;
import com.tuya.smart.panel.base.view.ClipViewPager;
import com.tuya.smart.panel.base.view.IMultiDevLinkView;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The multi-switch link screen of a device: one group page and one switch picture per switch data
 * point (a boolean "switch..." point of its schema); the lower pager follows the upper one.
 */
public class DevMultiLinkPresenter extends BasePresenter {

    private final Context mContext;
    private final DeviceBean mDeviceBean;
    /**
     * mDpIds and mSwitchNames are parallel, index i of one belonging to index i of the other; both
     * are filled only in the constructor.
     */
    private final List<String> mDpIds = new ArrayList<>();
    private final List<String> mSwitchNames = new ArrayList<>();

    public DevMultiLinkPresenter(Context context, final IMultiDevLinkView view, ClipViewPager pager, String devId) {
        mContext = context;
        // The SDK's cached device, null for an unknown devId, which leaves both lists empty.
        mDeviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        Map<String, Object> schema = mDeviceBean == null ? null : mDeviceBean.getSchemaMap();
        Map dpNames = mDeviceBean == null ? null : mDeviceBean.getDpName();
        if (schema != null) {
            for (Object value : schema.values()) {
                // Each schema value is converted to a JSONObject whatever its type; its property
                // field is read as a string and parsed again.
                JSONObject dp = (JSONObject) JSON.toJSON(value);
                JSONObject property = JSON.parseObject(dp.getString("property"));
                String code = dp.getString("code");
                // Example: id "1", code "switch_1", property type "bool" is kept; the same code
                // with type "value", or a bool with code "countdown", is skipped.
                if (property != null && "bool".equals(property.getString("type")) && code != null && code.startsWith("switch")) {
                    String dpId = dp.getString("id");
                    // Names are looked up by dp id; an empty or missing name falls back to the
                    // code, so dp 1 without a name shows "switch_1".
                    String name = dpNames == null ? null : (String) dpNames.get(dpId);
                    mDpIds.add(dpId);
                    mSwitchNames.add(TextUtils.isEmpty(name) ? code : name);
                }
            }
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Only the page index goes to the view; the view moves the other pager.
                view.currentPosition(position);
            }
        });
    }

    public String deviceName() {
        // Empty string, not null, when the device is unknown.
        return mDeviceBean == null ? "" : mDeviceBean.getName();
    }

    /** One group page per switch. */
    public List<Fragment> getFragments() {
        List<Fragment> fragments = new ArrayList<>();
        for (int i = 0; i < mDpIds.size(); i++) {
            // The default group name is the string resource formatted with this switch's display
            // name.
            fragments.add(PanelMultiFragment.newInstance(mDeviceBean.getDevId(), mDpIds.get(i), mSwitchNames.get(i),
                    mContext.getString(R.string.panel_multi_default_group_name, mSwitchNames.get(i))));
        }
        return fragments;
    }

    /** One switch picture per switch. */
    public List<Fragment> getMultiFragments() {
        List<Fragment> fragments = new ArrayList<>();
        for (String name : mSwitchNames) {
            // Every picture uses the same drawable; only the name differs.
            fragments.add(PanelMultiSwitchFragment.newInstance(R.drawable.panel_multi_switch, name));
        }
        return fragments;
    }
}
