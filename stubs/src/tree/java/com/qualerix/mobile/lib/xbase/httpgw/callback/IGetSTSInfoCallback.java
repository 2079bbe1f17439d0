/*
 * Stand-in for the speaker vendor's mobile SDK (outside code that can't be had): the answer to a
 * request for log-service credentials. The app module compiles it (stubs/src/tree), because it
 * hands on the tree's own STSResult bean.
 */
package com.qualerix.mobile.lib.xbase.httpgw.callback;

import com.qualerix.mobile.lib.xbase.httpgw.bean.STSResult;

public interface IGetSTSInfoCallback {

    void onGetSTSFailure(Throwable throwable);

    void onGetSTSSuccess(STSResult.StsInfoBean stsInfo);
}
