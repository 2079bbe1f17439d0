/*
 * Drives the first pairing screen. It starts a Bluetooth scan after a permission check, shows a
 * found speaker in a dialog, and then moves on to Wi-Fi choice, family choice and the bind screen
 * as the ScanPresenter calls back. The activity forwards its lifecycle to the presenter and turns
 * each presenter callback into a view change, a toast or a new screen. When opened with JUMP_FROM
 * true, it also shows a back arrow.
 */
package com.tuya.speaker.config.activity;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.tuya.android.core.utils.ToastUtils;
import com.tuya.mobile.speaker.SpeakerType;
import com.tuya.mobile.speaker.TuyaSpeakerSDK;
import com.tuya.mobile.speaker.config.entity.ScanDeviceBean;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.speaker.common.base.ParentActivity;
import com.tuya.speaker.common.blur.BlurredActivity;
import com.tuya.speaker.common.dialog.BaseDialogFragment;
import com.tuya.speaker.config.ConfigModuleApp;
import com.tuya.speaker.config.R;
import com.tuya.speaker.config.dialog.DeviceFoundDialogFragment;
import com.tuya.speaker.config.iview.ScanContract;
import com.tuya.speaker.config.presenter.ScanPresenter;
import com.tuya.speaker.config.utils.BleUtils;

public class DeviceScanActivity extends ParentActivity implements ScanContract.View, View.OnClickListener {
    private final static String TAG = "DeviceScanActivity";

    private ProgressBar mProgressBar;
    private TextView mScanTextStatus;
    private ScanContract.Presenter mPresenter;
    /**
     * This is true when the activity is launched with JUMP_FROM set; only then is the back arrow
     * shown and wired.
     */
    boolean isFromMain = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is not stored from this expression. mPresenter is filled by setPresenter,
        // which start, the lifecycle calls and the click handlers all need.
        new ScanPresenter(this);
        setContentView(R.layout.config_scan_device_activity);
        if (getIntent() != null) {
            isFromMain = getIntent().getBooleanExtra(ConfigModuleApp.JUMP_FROM, false);
        }
        initView();
        mPresenter.start();
    }

    private void initView() {
        mProgressBar = findViewById(R.id.pb_progressbar);
        mScanTextStatus = findViewById(R.id.tv_scan_status);
        findViewById(R.id.ll_scan_device).setOnClickListener(this);
        findViewById(R.id.tv_tip).setOnClickListener(this);
        findViewById(R.id.tv_logout).setOnClickListener(this);
        if(isFromMain){
            findViewById(R.id.iv_back).setOnClickListener(this);
            findViewById(R.id.iv_back).setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resume and pause go straight to the presenter, which owns the scan state.
        mPresenter.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mPresenter.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.destroy();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_scan_device) {
            // Without the permission nothing starts here; a later grant for request code 1 starts
            // the scan in onRequestPermissionsResult.
            if (BleUtils.checkBlePermission(this)) {
                mPresenter.scanDevice();
            }
        } else if (v.getId() == R.id.tv_tip) {
            Intent intent = new Intent(this, ConfigTipActivity.class);
            startActivity(intent);
        } else if (v.getId() == R.id.tv_logout) {
            // After logout, the callback opens the login page by its router key, using the
            // application context rather than this activity.
            TuyaSpeakerSDK.getService().account.logout(() -> {
                UrlRouter.execute(new UrlBuilder(MicroContext.getApplication(), "login_registerstyle1"));
            });
        }else if(v.getId() == R.id.iv_back){
            finish();
        }
    }

    @Override
    public void setPresenter(ScanContract.Presenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public void onDeviceFound(ScanDeviceBean info) {
        Log.i(TAG, "onDeviceFound: bean = " + info.toString());
        // QUALERIX devices show their own name, broken after the last '-': "Speaker-A1" becomes
        // "Speaker-\nA1". With no '-' (index 0) or a trailing '-' (index equals length) the name
        // stays whole. Other types get a fixed label.
        String tip = "";
        if (info.getDeviceType() == SpeakerType.QUALERIX.getId()) {
            tip = info.getName();
            int index = tip.lastIndexOf("-") + 1;
            if (index != 0 && index < tip.length()) {
                tip = tip.substring(0, index) + "\n" + tip.substring(index);
            }
        } else {
            tip = getResources().getString(R.string.config_speaker_device_name);
        }
        // The dialog gets the product id, the wake word and the label built above. Only its right
        // button acts, handing the device to the presenter to connect.
        DeviceFoundDialogFragment deviceFoundDialogFragment = DeviceFoundDialogFragment
                .newInstance(info.getProductId(), getString(R.string.ty_speaker_awake_word), tip,
                new BaseDialogFragment.DialogListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onLeftCall() {

            }

            @Override
            public void onRightCall() {
                mPresenter.onDeviceConnect(info);
            }
        });
        // No dialog is shown once the activity is finishing.
        if (!isFinishing()) {
            deviceFoundDialogFragment.show(getSupportFragmentManager(), null);
        }
    }

    @Override
    public void onBleRequest() {
        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        // Asks the system to turn Bluetooth on.
        startActivityForResult(enableBtIntent, 1);
    }

    public void showToast(String str) {
        // Posts to the UI thread, so callbacks that arrive off the main thread can still show a
        // toast.
        runOnUiThread(() -> {
            ToastUtils.show(this, str);
        });
    }

    @Override
    public void onConnectFail() {
        runOnUiThread(() -> {
            ToastUtils.show(this, getString(R.string.config_ble_connect_fail));
        });
    }

    @Override
    public void onWifiChooseCancel() {
        String str = getString(R.string.config_bind_cancel);
        showToast(str);
    }

    @Override
    public void onOpenFamilyChoose() {
        Intent intent = new Intent(this, ConfigChooseFamilyActivity.class);
        // Passes the presenter's home list under the key shared with DeviceBindActivity.
        intent.putExtra(DeviceBindActivity.KEY_HOME_BEAN_LIST, mPresenter.getHomeBeanList());
        ContextCompat.startActivity(this, intent, null);
    }

    @Override
    public void onWifiChooseSuccess(String wifiSSID, String wifiPW, String wifiBSSID) {
        // Without a current device there is no type to send, so no bind screen opens.
        if (mPresenter.getCurrentDevice() == null) {
            return;
        }
        Intent intent = new Intent(this, DeviceBindActivity.class);
        intent.putExtra(DeviceBindActivity.KEY_WIFI_SSID, wifiSSID);
        intent.putExtra(DeviceBindActivity.KEY_WIFI_PWD, wifiPW);
        intent.putExtra(DeviceBindActivity.KEY_WIFI_BSSID, wifiBSSID);
        // The type travels as its id, and DeviceBindActivity turns it back into a SpeakerType.
        intent.putExtra(DeviceBindActivity.KEY_DEVICE_TYPE_ID, mPresenter.getCurrentDevice().getDeviceType());
        // This is the home picked in the family choice step, read from the presenter.
        intent.putExtra(DeviceBindActivity.KEY_HOME_ID, mPresenter.getSelectedHomeId());
        ContextCompat.startActivity(this, intent, null);
    }

    @Override
    public void onOpenWifiChoose() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("key_need_focus", true);
        // The fragment is named by a string, so renaming or moving WifiChooseFragment needs this
        // string changed too. "key_need_focus" reaches it through the bundle.
        BlurredActivity.startBlurredActivity(this, "com.tuya.speaker.config.fragment.WifiChooseFragment", bundle);
    }

    @Override
    public void onScanningView() {
        // onScanningView and onScanOverView toggle the spinner and the status text as a pair.
        mProgressBar.setVisibility(View.VISIBLE);
        mScanTextStatus.setText(R.string.config_scan_device_scanning);
    }

    @Override
    public void onScanOverView() {
        mProgressBar.setVisibility(View.GONE);
        mScanTextStatus.setText(R.string.config_scan_device);
    }

    @Override
    public void onScanTimeOut() {
        if (isFinishing()) {
            return;
        }
        // A timeout resets the scan indicator before opening the help screen, so going back shows
        // the idle state.
        onScanOverView();
        Intent intent = new Intent(this, ConfigTipActivity.class);
        startActivity(intent);
    }

    @Override
    public void onProgressOn() {
        // showProgress and dismissProgress come from ParentActivity.
        showProgress();
    }

    @Override
    public void onProgressDismiss() {
        dismissProgress();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Scanning starts only when exactly fine location was asked for and granted; anything
        // else shows a toast. The length check comes first so
        // reading element 0 is in range.
        if (requestCode == 1) {
            if (permissions.length != 1 || !TextUtils.equals(permissions[0],
                    "android.permission.ACCESS_FINE_LOCATION") || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                String str = getString(R.string.config_ble_permission_fail);
                showToast(str);
            } else {
                mPresenter.scanDevice();
            }
        }
    }
}
