/*
 * Finds gateways on the local network that carry a token but are not yet activated, and reports
 * each to one registered listener. Registering subscribes this object to hardware device-find
 * events. It then replays the devices the hardware layer already knows, so the listener does not
 * have to wait for a new broadcast. The listener and the map keyed by gateway id make sure each
 * gateway reaches the listener only once. Unregistering drops both, so gateways are reported again
 * after a later registration.
 */
package com.tuya.sdk.config.presenter;

import com.tuya.sdk.core.PluginManager;
import com.tuya.smart.android.hardware.bean.HgwBean;
import com.tuya.smart.home.sdk.api.IGwSearchListener;
import com.tuya.smart.home.sdk.api.ITuyaGwSearcher;
import com.tuya.smart.interior.api.ITuyaHardwarePlugin;
import com.tuya.smart.interior.enums.ActiveEnum;
import com.tuya.smart.interior.hardware.IDeviceHardwareFindListener;

import java.util.HashMap;
import java.util.List;

public class TuyaGwSearchImpl implements ITuyaGwSearcher, IDeviceHardwareFindListener {
    private ITuyaHardwarePlugin mHuyaHardwarePlugin = PluginManager.service(ITuyaHardwarePlugin.class);
    private IGwSearchListener mListener;
    private HashMap<String, HgwBean> hgwBeanHashMap = new HashMap<>();

    public TuyaGwSearchImpl() {
    }

    @Override
    public void registerGwSearchListener(IGwSearchListener listener) {
        // A second registration is ignored while a listener is held, so to replace it call
        // unRegisterGwSearchListener first.
        if (mListener != null)
            return;
        mListener = listener;
        if (null != mHuyaHardwarePlugin) {
            mHuyaHardwarePlugin.getHardwareInstance().registerDevFindListener(this);
        }
        if (null != mHuyaHardwarePlugin) {
            List<HgwBean> beanList = mHuyaHardwarePlugin.getHardwareInstance().queryDev();
            if (beanList != null) {
                for (HgwBean bean : beanList) {
                    if (isUnActive(bean)) {
                        onFind(bean);
                    }
                }
            }
        }
    }

    private void onFind(HgwBean bean) {
        // Events that arrive after unregistering are dropped because mListener is null, and a
        // gateway found by both the query and an event is passed on only the first time.
        if (mListener != null && hgwBeanHashMap.get(bean.getGwId()) == null) {
            hgwBeanHashMap.put(bean.getGwId(), bean);
            mListener.onDevFind(bean);
        }
    }

    @Override
    public void unRegisterGwSearchListener() {
        if (mListener != null) {
            if (mHuyaHardwarePlugin != null)
                mHuyaHardwarePlugin.getHardwareInstance().unRegisterDevFindListener(this);
            mListener = null;
            // Clearing the seen-ids map lets the same gateways be reported again to the next
            // listener.
            hgwBeanHashMap.clear();
        }
    }

    private boolean isUnActive(HgwBean bean) {
        if (bean == null)
            return false;
        // A bean counts only if it has a token and its active value equals the UNACTIVE type; a
        // bean without a token is skipped whatever its active value.
        if (bean.isToken() && bean.getActive() == ActiveEnum.UNACTIVE.getType())
            return true;
        return false;
    }

    @Override
    public void onFind(List<HgwBean> beanList) {
        if (beanList == null)
            return;
        for (HgwBean bean : beanList)
            if (isUnActive(bean))
                onFind(bean);
    }
}
