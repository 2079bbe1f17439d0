package com.tuya.smart.panel.firmware.fragment;

import android.net.Uri;
import android.view.View;

import com.tuya.ota.R;
import com.tuya.smart.panel.firmware.activity.OTAActivity;

/**
 * The step before the download: asks to keep the device powered and on the network, and starts
 * the download when the user agrees.
 */
public class OTARemindFragment extends OTABaseFragment {

    @Override
    void initUI() {
        mInfoIv.setVisibility(View.VISIBLE);
        mSetTv.setVisibility(View.VISIBLE);
        mSetTv.setText(R.string.ota_start_update);
        mTitleTv.setText(R.string.ota_firmware_update);
        mInfoTv.setText(R.string.ota_update_remind);
    }

    @Override
    void initListener() {
        mSetTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onFragmentInteraction(Uri.parse(OTAActivity.OTA_FILE_DOWNLOAD_URI));
            }
        });
    }
}
