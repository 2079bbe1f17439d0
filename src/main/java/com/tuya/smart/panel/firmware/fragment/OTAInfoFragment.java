/*
 * Shows the device's current firmware version and last update time. When a newer version exists it
 * also shows that version, its deploy time and its changelog, and its single button either
 * re-checks or starts the update. It inflates its own layout but keeps the base lifecycle order,
 * then fills the views from the UpgradeInfoBean stored in its arguments. While this fragment is
 * resumed, the activity calls getFirmwareInfo again with fresh check results. isChecked records
 * that the user started a check, so only such a check reports "no update" with a toast.
 */
package com.tuya.smart.panel.firmware.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tuya.ota.R;
import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.utils.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class OTAInfoFragment extends OTABaseFragment {
    private static final String ARG_UPGRADE_INFO = "UpgradeInfoBean";
    private static final String ARG_PARAM2 = "param2";
    private static final String TAG = "OTAInfoFragment";
    private static final int CHECK_UPDATE_RESULT = 1;

    private TextView mFirmwareVersionTv;
    private TextView mPublishDateTv;
    private TextView mNewFirmwareVTv;
    private TextView mNewPublishDTv;
    private TextView mStartOTATv;
    private LinearLayout mNewFirmwarwLl;
    private TextView mDescTv;
    private String currentVersion;
    private String mParam1;
    private String mParam2;
    private UpgradeInfoBean upgradeInfoBean;
    private boolean hasNewVersion;
    private boolean isChecked=false;


    public OTAInfoFragment() {
        // Required empty public constructor
    }

    /**
     * The bean is kept in the arguments, so it is still there if the fragment is recreated.
     */
    public static OTAInfoFragment newInstance(UpgradeInfoBean upgradeInfoBean) {
        OTAInfoFragment fragment = new OTAInfoFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_UPGRADE_INFO,upgradeInfoBean);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            upgradeInfoBean=(UpgradeInfoBean) getArguments().getSerializable(ARG_UPGRADE_INFO);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The base onCreateView is replaced so a different layout is used. initView is overridden
        // too, so the shared base widget fields stay unset here.
        View view = inflater.inflate(R.layout.ota_fragment_otainfo, container, false);
        initToolbar(view);
        initView(view);
        initUI();
        initListener();
        if (upgradeInfoBean!=null){
            List<UpgradeInfoBean> list=new ArrayList<>();
            list.add(upgradeInfoBean);
            // Only status 1 counts as a new version; for example, status 2 (in progress) shows as
            // no new version.
            getFirmwareInfo(list,upgradeInfoBean.getUpgradeStatus()==1);
        }
        return view;
    }

    @Override
    protected void initView(View view) {
        setTitle(getContext().getString(R.string.firmware_info));
        setDisplayHomeAsUpEnabled(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });

        mFirmwareVersionTv = view.findViewById(R.id.tv_firmware_version);
        mPublishDateTv = view.findViewById(R.id.tv_firmware_date);
        mNewFirmwareVTv = view.findViewById(R.id.tv_new_firmware_version);
        mNewPublishDTv = view.findViewById(R.id.tv_new_firmware_date);
        mStartOTATv = view.findViewById(R.id.tv_ota_update);
        mNewFirmwarwLl = view.findViewById(R.id.ll_new_version);
        mDescTv = view.findViewById(R.id.tv_desc);
    }

    @Override
    void initUI() {


    }

    @Override
    void initListener() {
        mStartOTATv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With no new version the button asks the activity to check again, and the flag
                // makes that result show a toast.
                if (!hasNewVersion) {
                    isChecked=true;
                    mListener.onFragmentInteraction(Uri.parse("ota://update_info/"));
                } else {
                    mListener.onFragmentInteraction(Uri.parse("ota://start/"));
                }
            }
        });
    }

    /**
     * The "no update" toast is posted through this handler instead of being shown directly.
     */
    private Handler mHanlder = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == CHECK_UPDATE_RESULT) {
                ToastUtil.shortToast(getContext(),R.string.firmware_no_update_title);
            }

        }
    };

    public void getFirmwareInfo(List<UpgradeInfoBean> infoList,boolean hasNewVersion) {
        // For example, the user taps check and the new result is false, so one toast is shown and
        // the flag is reset. If the result is true, the flag stays set until a later false result.
        if (isChecked && !hasNewVersion){
            mHanlder.sendEmptyMessage(CHECK_UPDATE_RESULT);
            isChecked=false;
        }

        // The flag is stored before the loop and then read by the button's click listener.
        this.hasNewVersion = hasNewVersion;
        for (UpgradeInfoBean info : infoList) {
            // Only entries of type 0 fill the views. If the list has none, the version and date
            // texts are not changed.
            if (info.getType() == 0) {
                mFirmwareVersionTv.setText(getResources().getString(R.string.ipc_firmware_current_version_txt) + info.getCurrentVersion());
                // A last upgrade time of 0 is shown as "never" rather than as a date.
                if (info.getLastUpgradeTime() == 0)
                    mPublishDateTv.setText(getResources().getString(R.string.ipc_firmware_last_update_time_txt) + getResources().getString(R.string.ipc_firmware_last_update_never));
                else
                    mPublishDateTv.setText(getResources().getString(R.string.ipc_firmware_last_update_time_txt) + getDateToString(info.getLastUpgradeTime()));

                currentVersion=info.getCurrentVersion();

                // New-version details are written only when an update exists. Otherwise their
                // container is hidden below.
                if (hasNewVersion) {
                    mNewFirmwareVTv.setText(getResources().getString(R.string.ipc_firmware_new_version_txt) + info.getVersion());
                    mDescTv.setText(getResources().getString(R.string.ipc_firmware_update_log)+"\n" + info.getDesc());
                    if (info.getFirmwareDeployTime() == 0)
                        mNewPublishDTv.setText(getResources().getString(R.string.ipc_firmware_update_time_txt) + getResources().getString(R.string.ipc_firmware_last_update_never));
                    else
                        mNewPublishDTv.setText(getResources().getString(R.string.ipc_firmware_update_time_txt) + getDateToString(info.getFirmwareDeployTime()));

                }
            }
        }
        // The button text follows the same flag: a check label without a new version, an update
        // label with one.
        if (!hasNewVersion) {

            mNewFirmwarwLl.setVisibility(View.GONE);
            mStartOTATv.setText(R.string.ipc_firmware_check_update_txt);
        } else {
            mNewFirmwareVTv.setVisibility(View.VISIBLE);
            mNewFirmwarwLl.setVisibility(View.VISIBLE);
            mStartOTATv.setText(R.string.ota_auto_update);
        }
    }

    /**
     * Takes seconds and multiplies by 1000 for Date, which uses milliseconds; e.g. 60 becomes
     * 60000 ms after the epoch. The result is formatted in the default time zone.
     */
    public static String getDateToString(long seconds) {
        Date date = new Date(seconds*1000);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(date);
    }

    @Override
    protected String getPageName() {
        return TAG;
    }
}
