package com.tuya.smart.panel.firmware.fragment;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.tuya.ota.R;
import com.tuya.smart.panel.firmware.model.IDownloadPackageCallback;
import com.tuya.smart.panel.firmware.presenter.DownloadingPresenter;
import com.tuya.smart.panel.firmware.utils.DeviceOTAUtil;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ToastUtil;

import java.util.Timer;
import java.util.TimerTask;

public class DownloadingFragment extends OTABaseFragment implements IDownloadPackageCallback.IDownloadPackageView{

    public static final String PROGRESS="progress";
    public static final String STATUS_THEME="is_night_mode";
    private String devId;

    private DownloadingPresenter downloadingPresenter;
    /**
     * progress may be null when no state was saved; initUI turns that into 0.
     */
    public static DownloadingFragment getInstance(String devId,String progress,boolean isNightMode){
        DownloadingFragment fragment=new DownloadingFragment();
        Bundle bundle=new Bundle();
        bundle.putString("devId",devId);
        bundle.putString(PROGRESS,progress);
        bundle.putBoolean(STATUS_THEME,isNightMode);
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        downloadingPresenter=new DownloadingPresenter(getContext(),this);
    }

    @Override
    void initListener() {

    }

    @Override
    void initUI() {
        mInfoIv.setVisibility(View.GONE);
        mDeviceIv.setVisibility(View.VISIBLE);
        mSetTv.setVisibility(View.GONE);
        mTransferProgressBar.setVisibility(View.VISIBLE);

        mTransferProgressBar.setText(getContext().getString(R.string.ota_downloading_without_dot));
        // A saved "45" restores the bar at 45; null or "installing" makes parseInt throw
        // NumberFormatException, so the bar starts at 0.
        mTransferProgressBar.setProgress(parseProgress(getArguments().getString(PROGRESS)));
        mTransferProgressBar.setMax(100);
        if (getArguments().getBoolean(STATUS_THEME)){
            mTransferProgressBar.setPaintColor(Color.WHITE);
        }else {
            mTransferProgressBar.setPaintColor(Color.BLACK);
        }
        mTitleTv.setText(R.string.ota_downloading_package);
        mInfoTv.setText(R.string.ota_download_remind);
        // devId is only taken from the arguments here, during view creation; downloadProgress uses
        // it as the map key.
        devId=getArguments().getString("devId");
    }

    private static int parseProgress(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Sends progress values from 0 to 100, one each second after a 2-second delay. It posts
     * through handler so that downloadProgress runs on the handler's thread rather than the timer
     * thread.
     */
    private void mockProgress() {
        Timer timer=new Timer();
        timer.schedule(new TimerTask() {
            int progress=0;
            @Override
            public void run() {
                if (progress<=100){
                    Message msg=Message.obtain();
                    msg.what=0;
                    msg.arg1=progress;
                    progress++;
                    handler.sendMessage(msg);
                }


            }
        },2000,1000);

    }
    /**
     * The no-argument Handler binds to the looper of the thread that creates the fragment.
     * Messages with what 0 carry the progress in arg1.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what==0){
                int progress=msg.arg1;
                downloadProgress(0,progress);
            }
        }
    };
    /**
     * type is not used. The value is stored as a decimal string, e.g. 37 becomes "37", which
     * parseProgress reads back if the screen is rebuilt. At exactly 100 the activity switches to
     * the install screen, which overwrites the stored value with "installing".
     */
    public void downloadProgress(int type,int progress){
        downloadingPresenter.handleProgress(progress);
        mTransferProgressBar.setProgress(progress);
        DeviceOTAUtil.otaStateMap.put(devId,""+progress);
        if (progress==100){
            mListener.onFragmentInteraction(Uri.parse("ota://install/"));
        }
    }

    /**
     * A failure gets the same dialog as a timeout; the code and error are not shown.
     */
    public void onFailed(int type, String code, String error){
        onTimeOut();
    }

    @Override
    public void onTimeOut() {
        FamilyDialogUtils.showConfirmAndCancelDialog(getActivity(),
                getString(com.syteno.stencil.R.string.firmware_upgrade_failure),
                getString(com.syteno.stencil.R.string.firmware_upgrade_failure_description),
                new FamilyDialogUtils.ConfirmListener() {
                    @Override
                    public void onConfirmClick() {
                        // Confirming closes the whole update activity, not just this screen.
                        getActivity().finish();
                    }
                });
    }

    /**
     * 切换到升级成功的页面
     */
    public void onSuccess(int type){
        ToastUtil.shortToast(getContext(), getString(com.syteno.stencil.R.string.firmware_upgrade_success));
        mListener.onFragmentInteraction(Uri.parse("ota://success/"));

    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (downloadingPresenter!=null){
            downloadingPresenter.onDestroy();
        }
    }

    @Override
    protected String getPageName() {
        return DownloadingFragment.class.getSimpleName();
    }
}
