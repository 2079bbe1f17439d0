/*
 * Runs the Wi-Fi sending and binding stage of pairing. It reads the network credentials, speaker
 * type and home id from the launching intent and hands them to a DeviceBindPresenter. It then
 * renders the presenter's callbacks as a progress bar and three step labels. Success opens the
 * success screen and either failure opens the fail screen, and each time this screen finishes.
 * Leaving early goes through a confirmation dialog.
 */
package com.tuya.speaker.config.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.tuya.android.core.utils.DialogUtils;
import com.tuya.android.core.utils.ToastUtils;
import com.tuya.mobile.speaker.SpeakerType;
import com.tuya.speaker.common.base.ParentActivity;
import com.tuya.speaker.config.R;
import com.tuya.speaker.config.iview.BindContract;
import com.tuya.speaker.config.presenter.DeviceBindPresenter;

public class DeviceBindActivity extends ParentActivity implements BindContract.View {

    /**
     * These extra keys are shared with DeviceScanActivity, which fills them once Wi-Fi is chosen.
     * KEY_HOME_BEAN_LIST is used only there, for the family chooser.
     */
    public final static String KEY_WIFI_SSID = "wifi_ssid";
    public final static String KEY_WIFI_PWD = "wifi_password";
    public final static String KEY_WIFI_BSSID = "wifi_bssid";
    public final static String KEY_HOME_BEAN_LIST = "key_home_bean_list";
    public final static String KEY_DEVICE_TYPE_ID = "key_device_type_id";
    public final static String KEY_HOME_ID = "key_home_id";

    private String _wifi_ssid;
    private String _wifi_pwd;
    private String _home_id;
    private String _wifi_bssid;
    private TextView mTvStep1;
    private TextView mTvStep2;
    private TextView mTvStep3;
    private ProgressBar progressBar;
    private BindContract.Presenter mPresenter;
    /**
     * This default applies when there is no intent; otherwise it is replaced by the type looked up
     * from the id extra, which itself defaults to 0.
     */
    private SpeakerType speakerType = SpeakerType.TUYA;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.config_bind_device_activity);
        if (getIntent() != null) {
            _wifi_ssid = getIntent().getStringExtra(KEY_WIFI_SSID);
            _wifi_pwd = getIntent().getStringExtra(KEY_WIFI_PWD);
            _wifi_bssid = getIntent().getStringExtra(KEY_WIFI_BSSID);
            int typeId = getIntent().getIntExtra(KEY_DEVICE_TYPE_ID, 0);
            speakerType = SpeakerType.getType(typeId);
            _home_id = getIntent().getStringExtra(KEY_HOME_ID);
        }
        // Without an SSID there is nothing to send, so the screen closes before any presenter
        // exists.
        if (TextUtils.isEmpty(_wifi_ssid)) {
            finish();
            return;
        }
        // The presenter is not kept from this expression. mPresenter is set only by setPresenter,
        // and both initView and start below use it, so it has to be set by then.
        new DeviceBindPresenter(this, speakerType);
        initView();
        mPresenter.start();
    }

    private void initView() {
        progressBar = findViewById(R.id.pb_progressbar);
        mTvStep1 = findViewById(R.id.tv_step1);
        mTvStep2 = findViewById(R.id.tv_step2);
        mTvStep3 = findViewById(R.id.tv_step3);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(ContextCompat.getDrawable(this, R.drawable.ic_back_dark));
        toolbar.setNavigationOnClickListener(view -> {
            outDialog();
        });
        if (null !=getSupportActionBar()){
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        // The credentials are sent during view setup, so in onCreate this happens before start is
        // called on the next line.
        mPresenter.sendWifiInfo(_wifi_ssid, _wifi_pwd, _wifi_bssid, _home_id);
    }

    @Override
    public void onBackPressed() {
        outDialog();
    }

    /**
     * Confirm finishes the screen; cancel does nothing beyond closing the dialog.
     */
    private void outDialog() {
        DialogUtils.showDialog(
                this, 0,
                getString(R.string.config_bind_title),
                getString(R.string.config_bind_quit),
                getString(R.string.config_confirm),
                getString(R.string.config_cancel),
                (dialog, which) -> {
                    finish();
                },
                (dialog, which) -> {
                }, true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mPresenter is still null when onCreate returned early for a missing SSID.
        if (mPresenter != null) {
            mPresenter.destroy();
        }
    }


    @Override
    public void initProgressBar(int step, int total) {
        progressBar.setMax(total);
        progressBar.setProgress(step);
    }

    @Override
    public void onProgressBar(int step) {
        progressBar.setProgress(step);
    }

    @Override
    public void onWifiSendFail() {
        // Once the user has confirmed leaving, later results from the presenter open no further
        // screen.
        if (isFinishing()) {
            return;
        }
        Intent intent = new Intent(this, ConfigFailActivity.class);
        ContextCompat.startActivity(this, intent, null);
        // Finishing keeps this screen out of the back stack, so leaving the fail screen returns
        // past it.
        finish();
    }

    @Override
    public void onBindSuccess() {
        if (isFinishing()) {
            return;
        }
        Intent intent = new Intent(this, ConfigSuccessActivity.class);
        ContextCompat.startActivity(this, intent, null);
        finish();
    }

    @Override
    public void onBindFail() {
        if (isFinishing()) {
            return;
        }
        Intent intent = new Intent(this, ConfigFailActivity.class);
        ContextCompat.startActivity(this, intent, null);
        finish();
    }

    @Override
    public void onStep(int step) {
        // One drawable, with its bounds set, is shared by every label that gets marked.
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.config_img_success);
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        }
        if (step > 0) {
            mTvStep1.setTextColor(ContextCompat.getColor(this, R.color.red));
            mTvStep1.setCompoundDrawables(null, null, drawable, null);
        }
        if (step > 1) {
            mTvStep2.setTextColor(ContextCompat.getColor(this, R.color.red));
            mTvStep2.setCompoundDrawables(null, null, drawable, null);
        }
        if (step > 2) {
            mTvStep3.setTextColor(ContextCompat.getColor(this, R.color.red));
            mTvStep3.setCompoundDrawables(null, null, drawable, null);
        }
    }

    @Override
    public void onToast(String toastStr) {
        ToastUtils.show(this, toastStr);
    }

    @Override
    public void setPresenter(BindContract.Presenter presenter) {
        // The presenter calls this back; onCreate relies on it to fill mPresenter.
        this.mPresenter = presenter;
    }

}
