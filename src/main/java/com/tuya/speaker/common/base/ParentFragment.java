package com.tuya.speaker.common.base;

import android.app.ProgressDialog;

import androidx.fragment.app.FragmentActivity;

import com.tuya.android.core.base.TuyaFragmentManager;
import com.tuya.android.core.base.fragment.BaseFragment;

/**
 * The speaker screens' fragment base: a progress dialog over the screen, a manager for the
 * fragments it holds, and a way to close its screen.
 */
public abstract class ParentFragment extends BaseFragment {

    private ProgressDialog progressDialog;
    private TuyaFragmentManager tuyaFragmentManager;

    protected void showProgress() {
        showProgress(false);
    }

    /**
     * One dialog at a time; a cancelable one goes away with Back.
     */
    protected void showProgress(boolean cancelable) {
        FragmentActivity activity = getActivity();
        if (activity == null || activity.isFinishing() || (progressDialog != null && progressDialog.isShowing())) {
            return;
        }
        progressDialog = ProgressDialog.show(activity, null, null, true, cancelable);
    }

    protected void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    public TuyaFragmentManager getTuyaFragmentManager() {
        if (tuyaFragmentManager == null) {
            tuyaFragmentManager = new TuyaFragmentManager(getChildFragmentManager());
        }
        return tuyaFragmentManager;
    }

    protected void finish() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void onDestroyView() {
        dismissProgress();
        super.onDestroyView();
    }
}
