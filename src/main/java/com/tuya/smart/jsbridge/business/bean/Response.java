package com.tuya.smart.jsbridge.business.bean;

import com.tuya.smart.jsbridge.data.ErrorResponseData;

/**
 * The old bridge's answer to the page (TokenApi): the JS components' answer with one more code, for a
 * cloud answer without data.
 */
public class Response extends ErrorResponseData {

    public static final int REQUEST_SERVER_NO_DATA = 1005;
}
