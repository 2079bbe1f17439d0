/*
 * Reports a Google Flip link check: a link bean on success, or an error code and message on
 * failure.
 */
package com.tuya.smart.sociallogin_api;

import androidx.annotation.NonNull;

import com.tuya.smart.sociallogin_api.bean.GoogleDpLinkBean;

public interface ITuyaGoogleFlipDpLink {

    void onSuccess(@NonNull GoogleDpLinkBean linkBean);

    void onFailure(@NonNull String errorCode, @NonNull String errorMessage);

}
