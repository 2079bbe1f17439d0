/*
 * Stand-in for Ximalaya's open SDK exception.
 */
package com.ximalaya.ting.android.opensdk.auth.exception;

public class XmlyException extends RuntimeException {

    public XmlyException(String message) {
        super(message);
    }
}
