/*
 * Decides where to go after a login succeeds. It shows a loading indicator, asks the speaker SDK
 * whether the session is logged in, and routes on the answer. Not logged in returns to the login
 * page. Otherwise it goes to the main page when the device list has at least one speaker, or to
 * the scan page when the list is empty or fails to load. The indicator is hidden on each of these
 * paths before routing.
 */
package com.tuya.speaker.account;

import android.content.Context;

import androidx.annotation.NonNull;

import com.tuya.mobile.speaker.ISpeakerDataCallback;
import com.tuya.mobile.speaker.TuyaSpeakerSDK;
import com.tuya.mobile.speaker.device.entity.SpeakerDevice;
import com.tuya.smart.api.loginapi.LoginService;
import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.utils.ProgressUtil;

import java.util.List;

public class LoginServiceImpl extends LoginService {
    @Override
    public void loginSuccess(Context context) {
        ProgressUtil.showLoading(context,"");
        TuyaSpeakerSDK.getService().account.checkLoginStatus(res->{
            if (res) {
                requestBindDevice(context);
            } else {
                ProgressUtil.hideLoading();
                UrlRouter.execute(new UrlBuilder(context, "login_registerstyle1"));
            }
        });
    }

    private void requestBindDevice(Context context) {

        TuyaSpeakerSDK.getService().device.deviceList(new ISpeakerDataCallback<List<SpeakerDevice>>() {
            @Override
            public void onSuccess(@NonNull List<SpeakerDevice> result) {
                ProgressUtil.hideLoading();
                // An empty list means no speaker is bound yet, so the user is sent to scan for
                // one; for example, one device goes to main and zero devices go to scan.
                if (result.size() > 0) {
                    UrlRouter.execute(new UrlBuilder(context, "main"));
                } else {
                    UrlRouter.execute(new UrlBuilder(context, "scan"));
                }
            }

            @Override
            public void onFailed(@NonNull String errorCode, @NonNull String errorMsg) {
                ProgressUtil.hideLoading();
                UrlRouter.execute(new UrlBuilder(context, "scan"));
            }
        });
    }
}
