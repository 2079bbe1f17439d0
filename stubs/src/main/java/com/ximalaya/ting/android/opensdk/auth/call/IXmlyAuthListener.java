/*
 * Stand-in for Ximalaya's open SDK auth listener: the outcome of an authorization.
 */
package com.ximalaya.ting.android.opensdk.auth.call;

import android.os.Bundle;

import com.ximalaya.ting.android.opensdk.auth.exception.XmlyException;

public interface IXmlyAuthListener {
    void onComplete(Bundle data);

    void onXmlyException(XmlyException e);

    void onCancel();
}
