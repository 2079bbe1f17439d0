package com.tuya.smart.panel.firmware.presenter;

import android.content.Context;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.panel.firmware.model.IDownloadPackageCallback;

/**
 * Watches the download: when no new progress comes for a minute before it completes, the view
 * hears of a time-out.
 */
public class DownloadingPresenter extends BasePresenter {

    private static final long TIMEOUT_MILLIS = 60 * 1000L;

    private final IDownloadPackageCallback.IDownloadPackageView mView;
    private final Runnable mTimeOut = new Runnable() {
        @Override
        public void run() {
            mView.onTimeOut();
        }
    };

    public DownloadingPresenter(Context context, IDownloadPackageCallback.IDownloadPackageView view) {
        super(context);
        mView = view;
    }

    public void handleProgress(int progress) {
        mHandler.removeCallbacks(mTimeOut);
        if (progress < 100) {
            mHandler.postDelayed(mTimeOut, TIMEOUT_MILLIS);
        }
    }
}
