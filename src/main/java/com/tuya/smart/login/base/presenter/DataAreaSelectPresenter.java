/*
 * Wraps three user-SDK requests for the data-region screen: the region list for a country,
 * switching the account's region, and the agreement links. Each request answers only through the
 * view's callbacks. Region failures also show a toast, and agreement failures reuse the
 * region-error callback.
 */
package com.tuya.smart.login.base.presenter;

import android.app.Activity;

import com.tuya.smart.android.user.bean.Region;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.login.base.view.IDataAreaSelectView;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.utils.ToastUtil;

/**
 * The data regions offered to a country, the signed-in account's move to another one, and the
 * agreements' pages.
 */
public class DataAreaSelectPresenter {

    private final Activity mActivity;
    private final IDataAreaSelectView mView;

    public DataAreaSelectPresenter(Activity activity, IDataAreaSelectView view) {
        mActivity = activity;
        mView = view;
    }

    public void getRegionList(String countryCode) {
        TuyaHomeSdk.getUserInstance().getRegionList(countryCode, new ITuyaDataCallback<Region>() {
            @Override
            public void onSuccess(Region result) {
                mView.showRegionData(result);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                // On failure the view still gets an empty Region so it can redraw its list. The
                // server's message is then shown as a short toast.
                mView.showRegionData(new Region());
                ToastUtil.shortToast(mActivity, errorMessage);
            }
        });
    }

    public void changeRegion(String server) {
        TuyaHomeSdk.getUserInstance().changeRegion(server, new IResultCallback() {
            @Override
            public void onSuccess() {
                mView.switchRegionSuc();
            }

            @Override
            public void onError(String code, String error) {
                // The view's switchRegionError also receives agreement failures from
                // openAgreement, so it must suit both kinds of error.
                mView.switchRegionError(error);
            }
        });
    }

    public void getPrivacy(String countryCode) {
        openAgreement(Agreements.PRIVACY);
    }

    public void getService(String countryCode) {
        openAgreement(Agreements.SERVICE);
    }

    private void openAgreement(final int type) {
        Agreements.get(type, new Agreements.Callback() {
            @Override
            public void onUrl(String url) {
                // Passes the type back so the view can tell which of the two agreements the link
                // belongs to.
                mView.onServiceResult(url, type);
            }

            @Override
            public void onError(String code, String error) {
                mView.switchRegionError(error);
            }
        });
    }
}
