/*
 * Shows a loading state and fetches the privacy link. It then either hands the link to the view's
 * gotoWeb or shows a network error, and drops answers that arrive after onDestroy.
 */
package com.tuya.smart.login.base.presenter;

import android.content.Context;

import com.tuya.smart.login.base.view.IGuideView;

/**
 * The guide screen's privacy policy page.
 */
public class GuidePresenter {

    private final IGuideView mView;
    private boolean destroyed;

    public GuidePresenter(Context context, IGuideView view) {
        mView = view;
    }

    public void getPrivacy(String countryCode) {
        mView.showLoading();
        Agreements.get(Agreements.PRIVACY, new Agreements.Callback() {
            @Override
            public void onUrl(String url) {
                // Once onDestroy has run the answer is dropped, so the loading indicator is left
                // alone on a screen that is gone.
                if (destroyed) {
                    return;
                }
                mView.hideLoading();
                mView.gotoWeb(url);
            }

            @Override
            public void onError(String code, String error) {
                if (destroyed) {
                    return;
                }
                mView.hideLoading();
                mView.showNetError();
            }
        });
    }

    public void onDestroy() {
        destroyed = true;
    }
}
