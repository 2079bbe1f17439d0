package com.tuya.smart.panel.firmware.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.tuya.ota.R;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.panel.firmware.view.TextProgressBar;
import com.syteno.stencil.base.fragment.BaseFragment;

public abstract class OTABaseFragment extends BaseFragment {
    private static String TAG=OTABaseFragment.class.getSimpleName();
    /**
     * The hooks are package-private, so only subclasses in this package can implement them.
     */
    abstract void initUI();
    abstract void initListener();
    protected TextView mTitleTv;
    protected TextView mInfoTv;
    protected TextView mSetTv;
    protected ImageView mInfoIv;
    protected TextProgressBar mTransferProgressBar;
    protected ImageView mDeviceIv;
    protected RelativeLayout mInstallRl;
    protected TextView mInstallFinishTv;
    protected OnFragmentInteractionListener mListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ota_fragment_base, container,false);
        initToolbar(view);
        initView(view);
        initUI();
        initListener();
        return view;
    }

    protected void initView(View view) {
        setTitle(getContext().getString(R.string.ota_firmware_update));
        // The toolbar's up arrow closes the host activity.
        setDisplayHomeAsUpEnabled(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });

        mTitleTv=view.findViewById(R.id.tv_ota_title);
        mInfoTv=view.findViewById(R.id.tv_ota_info);
        mSetTv=view.findViewById(R.id.tv_ota_again);
        mInfoIv=view.findViewById(R.id.iv_info);
        mTransferProgressBar=view.findViewById(R.id.pb_tranfer);
        mDeviceIv=view.findViewById(R.id.iv_device);
        mInstallRl=view.findViewById(R.id.rl_install);
        mInstallFinishTv=view.findViewById(R.id.tv_install_finish);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the listener is rejected as soon as the fragment
        // attaches.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    protected void initToolbar(View root) {
        // The toolbar is looked up only once, and only if it is still unset. When it is found, the
        // title color is set.
        if (mToolBar == null) {
            mToolBar = (Toolbar) root.findViewById(R.id.toolbar_top_view);
            if (mToolBar == null) {
                L.w(TAG, "BaseActivity.getToolbarTopView().Must include "
                        + "ToolbarTopView layout in content view");
            } else {
                mTitleColor = getContext().getResources().getColor(R.color.ota_ipc_font_black);
                TextView mTitleView = mToolBar.findViewById(R.id.toolbar_title);
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The activity reference is dropped when the fragment detaches.
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
