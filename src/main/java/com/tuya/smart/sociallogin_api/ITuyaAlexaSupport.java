/*
 * Reports an Alexa check: a result bean on success, or an error code and message on failure.
 */
package com.tuya.smart.sociallogin_api;

import androidx.annotation.NonNull;

import com.tuya.smart.sociallogin_api.bean.AlexaBindResultBean;

public interface ITuyaAlexaSupport {

    void onSuccess(@NonNull AlexaBindResultBean bean);

    void onFailure(@NonNull String errorCode, @NonNull String errorMessage);
}
