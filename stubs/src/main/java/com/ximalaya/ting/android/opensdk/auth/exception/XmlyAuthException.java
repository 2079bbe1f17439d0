/*
 * Stand-in for Ximalaya's open SDK authorization error: its code and description.
 */
package com.ximalaya.ting.android.opensdk.auth.exception;

public class XmlyAuthException extends XmlyException {

    private final String errorCode;
    private final String errorDesc;

    public XmlyAuthException(String errorCode, String errorDesc) {
        super(errorDesc);
        this.errorCode = errorCode;
        this.errorDesc = errorDesc;
    }

    public String getErrorDesc() {
        return errorDesc;
    }
}
