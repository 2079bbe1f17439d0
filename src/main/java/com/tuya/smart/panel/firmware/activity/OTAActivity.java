package com.tuya.smart.panel.firmware.activity;

import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.tuya.ota.R;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.panel.firmware.fragment.DownloadingFragment;
import com.tuya.smart.panel.firmware.fragment.OTABaseFragment;
import com.tuya.smart.panel.firmware.fragment.OTAInfoFragment;
import com.tuya.smart.panel.firmware.fragment.OTAInstallFragment;
import com.tuya.smart.panel.firmware.fragment.OTARemindFragment;
import com.tuya.smart.panel.firmware.model.IOTANewCallback;
import com.tuya.smart.panel.firmware.presenter.OTAPresenter;
import com.tuya.smart.panel.firmware.utils.DeviceOTAUtil;
import com.tuya.smart.uispecs.component.ProgressUtils;
import com.tuya.smart.utils.ToastUtil;
import com.syteno.stencil.base.activity.BaseActivity;

import java.util.List;

public abstract class OTAActivity extends BaseActivity implements OTABaseFragment.OnFragmentInteractionListener, IOTANewCallback.IOTANewView {
    private static final String TAG = "OTAActivity";
    public static final String OTA_START = "ota://start/";
    public static final String OTA_SUCCESS = "ota://success/";
    public static final String OTA_FAILED = "ota://failed/";
    public static final String OTA_BACK_URI = "ota://back/";
    public static final String OTA_GET_UPDATE_INFO = "ota://update_info/";
    public static final String OTA_FILE_DOWNLOAD_URI = "ota://download/";
    public static final String OTA_PACKAGE_INSTALL = "ota://install/";
    public static final String OTA_CHECK_NETWORK = "ota://fragment_setup_network/";

    /**
     * Created in initData, so it is still null while initView runs.
     */
    public OTAPresenter otaPresenter;
    protected OTAInfoFragment otaInfoFragment;
    protected OTARemindFragment otaRemindFragment;
    protected DownloadingFragment downloadingFragment;
    /**
     * Set from the subclass's isNightMode() in initView, before the downloading fragment is built
     * with it.
     */
    protected boolean nightMode=false;
    public FragmentManager fragmentManager;
    public String devId;
    protected OTAInstallFragment otaInstallFragment;
    private String newFirmwareVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must supply R.id.container, which every fragment transaction here replaces.
        setContentView(R.layout.ota_activity_ota);
        // initView must come first because the presenter callbacks started in initData use
        // fragmentManager and the fragments that initView creates.
        initView();
        initData();
    }

    protected void initData() {
        devId = getIntent().getStringExtra("devId");
        otaPresenter = new OTAPresenter(this, this,devId);
        otaPresenter.upgradeCheck();
        // The loading view is hidden again by showOTAInfo, onUpdating or onCheckInfoFailed.
        ProgressUtils.showLoadingViewFullPage(this);
    }

    protected void initView() {
        // initView runs before initData, so the device id is read here for the downloading fragment
        devId = getIntent().getStringExtra("devId");
        otaInfoFragment = new OTAInfoFragment();
        otaRemindFragment = new OTARemindFragment();
        nightMode = isNightMode();
        // The saved state may be null, "installing" or a number string such as "45"; the
        // downloading fragment shows 0 for anything that is not a number.
        downloadingFragment = DownloadingFragment.getInstance(devId, DeviceOTAUtil.otaStateMap.get(devId),nightMode);
        otaInstallFragment = new OTAInstallFragment();
        fragmentManager = getSupportFragmentManager();
    }

    @Override
    public void onFragmentInteraction(Uri uri) {
        switch (uri.getAuthority()) {
            case "start":
                // Only this transition uses commitAllowingStateLoss; the others use commit, which
                // throws if the activity state is already saved.
                fragmentManager.beginTransaction().setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left).replace(R.id.container, otaRemindFragment).commitAllowingStateLoss();
                break;
            case "download":
                fragmentManager.beginTransaction().setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left).replace(R.id.container, downloadingFragment).commit();
                // The upgrade starts only after the downloading screen is queued, and its progress
                // returns through onProgress.
                otaPresenter.ota();
                break;
            case "install":
                fragmentManager.beginTransaction().setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left).replace(R.id.container, otaInstallFragment).commit();
                // Marks the device as installing, so a later onUpdating opens the install screen
                // instead of the downloading one.
                DeviceOTAUtil.otaStateMap.put(devId,"installing");
                break;

            case "success":
                afterSuccess();
                break;
            case "failed":
                afterFailed();
                break;
            case "back":
                finish();
                break;
            case "update_info":
                // The new result comes back through showOTAInfo; the info fragment is resumed
                // then, so it updates in place.
                otaPresenter.upgradeCheck();
                break;
            default:
                break;
        }
    }

    public abstract boolean isNightMode();

    @Override
    public void showOTAInfo(List<UpgradeInfoBean> upgradeInfoList,boolean hasNewVersion) {
        ProgressUtils.hideLoadingViewFullPage();
        L.d(TAG,"showOTAInfo");
        // On the first result, the otaInfoFragment made in initView was never added, so it is not
        // resumed. A new instance is built from the first list entry, which the list must contain,
        // and committed at once. Later results update the resumed fragment in place.
        if (otaInfoFragment.isResumed()) {
            otaInfoFragment.getFirmwareInfo(upgradeInfoList,hasNewVersion);
        } else {
                otaInfoFragment = OTAInfoFragment.newInstance(upgradeInfoList.get(0));
                fragmentManager.beginTransaction().replace(R.id.container, otaInfoFragment).commitNow();
        }
    }

    @Override
    public void onUpdating(List<UpgradeInfoBean> upgradeInfos) {
        ProgressUtils.hideLoadingViewFullPage();
        // 判断是否在升级中
        for (UpgradeInfoBean bean:upgradeInfos){
            // Status 2 marks an update in progress. Only the first matching entry decides the
            // screen; if no entry has status 2, nothing is shown beyond hiding the loader.
            if (bean.getUpgradeStatus()==2){
                if (DeviceOTAUtil.otaStateMap.get(devId)!=null&&DeviceOTAUtil.otaStateMap.get(devId).equals("installing"))
                    fragmentManager.beginTransaction().setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left).replace(R.id.container, otaInstallFragment).commitNow();
                else fragmentManager.beginTransaction().setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left).replace(R.id.container, downloadingFragment).commitNow();
                break;

            }
        }
    }

    @Override
    public void onCheckInfoFailed(String code, String error) {
        ProgressUtils.hideLoadingViewFullPage();
        ToastUtil.shortToast(this, code + ":" + error);
        finish();
    }

    @Override
    public void onProgress(int type, int progress) {
     // Progress that arrives while the downloading screen is not resumed is dropped.
     if (downloadingFragment!=null&&downloadingFragment.isResumed()){
       downloadingFragment.downloadProgress(type,progress);
     }
    }

    @Override
    public void onSuccess(int type) {
        // Removing the saved state makes a later reopen start from the plain check rather than
        // resume.
        DeviceOTAUtil.otaStateMap.remove(devId);
        if (otaInstallFragment!=null&&otaInstallFragment.isResumed()){
            otaInstallFragment.onSuccess(type);
        }else if (downloadingFragment!=null&&downloadingFragment.isResumed()){
            downloadingFragment.onSuccess(type);
        }
    }

    @Override
    public void onFailed(int type, String code, String error) {
        // A failure also clears the saved state. The downloading screen takes priority when both
        // fragments could report it.
        DeviceOTAUtil.otaStateMap.remove(devId);
        if (downloadingFragment!=null&&downloadingFragment.isResumed()){
            downloadingFragment.onFailed(type,code,error);
        }else if (otaInstallFragment!=null&&otaInstallFragment.isResumed()){
            // Failures with code "16" are not reported on the install screen.
            if (!code.equals("16"))
            otaInstallFragment.onFailed(type,code,error);
        }
    }

    public abstract void afterFailed();

    public abstract void afterSuccess();

    @Override
    protected String getPageName() {
        return TAG;
    }
}
