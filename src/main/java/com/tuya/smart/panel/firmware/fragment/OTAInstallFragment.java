package com.tuya.smart.panel.firmware.fragment;

import android.net.Uri;
import android.view.View;

import com.tuya.ota.R;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ToastUtil;

public class OTAInstallFragment extends OTABaseFragment{

    @Override
    void initUI() {
        mInfoIv.setVisibility(View.VISIBLE);
        mInfoIv.setBackgroundResource(R.drawable.ota_install);
        mInstallRl.setVisibility(View.VISIBLE);
        mSetTv.setVisibility(View.GONE);
        mTitleTv.setText(R.string.ota_installing_package);
        mInfoTv.setText(R.string.ota_install_remind);


    }

    @Override
    void initListener() {

    }

    public void onSuccess(int type){
        ToastUtil.shortToast(getContext(), getString(com.syteno.stencil.R.string.firmware_upgrade_success));
        // The activity answers this URI by calling its subclass's afterSuccess.
        mListener.onFragmentInteraction(Uri.parse("ota://success/"));
    }

    public void onFailed(int type, String code, String error){
        // The failure code and error are not shown; the dialog uses fixed failure text.
        FamilyDialogUtils.showConfirmAndCancelDialog(getActivity(),
                getString(com.syteno.stencil.R.string.firmware_upgrade_failure),
                getString(com.syteno.stencil.R.string.firmware_upgrade_failure_description),
                new FamilyDialogUtils.ConfirmListener() {
                    @Override
                    public void onConfirmClick() {
                        getActivity().finish();
                    }
                });
    }

    @Override
    protected String getPageName() {
        return null;
    }
}
