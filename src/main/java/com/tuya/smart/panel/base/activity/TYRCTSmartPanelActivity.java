/*
 * Hosts a React Native device panel and logs one statistics event each time it is created. The
 * event carries the panel's UI id, UI version and split mode, plus the UI phase and product id
 * when a device can be resolved. createReactActivityDelegate picks how the JS bundle is loaded. A
 * debug preference is checked first, then the split flag from the launch parameters.
 * getMainComponentName names the root component that the chosen delegate mounts.
 */
package com.tuya.smart.panel.base.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.base.utils.PanelActivityParameterUtil;
import com.tuya.smart.panel.reactnative.delegate.BasePanelReactDelegate;
import com.tuya.smart.panel.reactnative.delegate.IntegratedBundlePanelDelegate;
import com.tuya.smart.panel.reactnative.delegate.SplitBundlePanelDelegate;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.statapi.StatService;
import com.tuya.smart.utils.ToastUtil;
import com.syteno.stencil.app.GlobalConfig;
import com.syteno.stencil.utils.PreferencesUtil;

import java.util.HashMap;
import java.util.Map;

public class TYRCTSmartPanelActivity extends BasePanelReactActivity {

    private static final String TAG = "TYRCTSmartPanelActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so the panel parameters are read from a fully created
        // activity before the event is sent.
        initLogPage();
    }


    /**
     * Builds the event map. uiId, uiVersion and mode are always present. uiPhase and pId are added
     * only when the device id is non-empty and a DeviceBean is found, either directly or through
     * its group.
     */
    private void initLogPage(){
        Map<String, String> param = new HashMap<>();
        String devId = PanelActivityParameterUtil.getPanelDeviceID(this);

        param.put("uiId", PanelActivityParameterUtil.getUIID(this));
        param.put("uiVersion", PanelActivityParameterUtil.getUIVersion(this));
        // Split panels are reported as "1" and integrated ones as "0".
        param.put("mode",PanelActivityParameterUtil.isSplit(this)? "1" : "0");
        long groupId = PanelActivityParameterUtil.getGroupId(this);
        if (!TextUtils.isEmpty(devId)) {
            DeviceBean deviceBean = null;
            // A group id of -1 means the panel is for a single device, so the device is looked up
            // by id. Any other value looks up the group instead.
            if (groupId == -1) {
                deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
            } else {
                GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(groupId);
                // A missing group or an empty device list leaves deviceBean null, so uiPhase and
                // pId are left out of the event.
                if (groupBean!= null && groupBean.getDeviceBeans() != null &&  groupBean.getDeviceBeans().size() > 0 ) {
                    // For a group, the first device in its list supplies the phase and product id.
                    deviceBean = groupBean.getDeviceBeans().get(0);
                }
            }
            if (deviceBean != null) {
                param.put("uiPhase", deviceBean.getUiPhase());
                param.put("pId", deviceBean.getProductId());
            }
        }
        StatService statService = (StatService) MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());

        // If no StatService is registered, the event is silently skipped.
        if (statService != null) {
            statService.event("3e37eb7af82e97c76e89a22050650af1", param);
        }
    }

    @Override
    protected BasePanelReactDelegate createReactActivityDelegate() {
        // When the debug preference is on, the integrated delegate is always used, whatever the
        // split flag says.
        if(PreferencesUtil.getBoolean("tyrct_is_rn_debug", false)) {
            return new IntegratedBundlePanelDelegate(this, getMainComponentName());
        }

        if(PanelActivityParameterUtil.isSplit(this)) {
            // The "split panel" toast appears only in debug builds.
            if(GlobalConfig.DEBUG) {
                ToastUtil.shortToast(this, "split panel");
            }
            return new SplitBundlePanelDelegate(this, getMainComponentName());
        }else {
            return new IntegratedBundlePanelDelegate(this, getMainComponentName());
        }
    }


    @Override
    protected String getMainComponentName() {
        // The delegate mounts the component registered under this name by the JS bundle.
        return "TYRCTApp";
    }

    @Override
    protected String getPageName() {
        return TAG;
    }
}
