/*
 * Stand-in for the maker SDK's cloud-call description of its own network package: the same as
 * ApiParams.
 */
package com.tuya.smart.android.network;

import com.tuya.smart.android.base.ApiParams;

public class TuyaApiParams extends ApiParams {

    public TuyaApiParams(String apiName, String apiVersion) {
        super(apiName, apiVersion);
    }
}
