/*
 * Stand-in for the speaker vendor's mobile SDK (outside code that can't be had): its manager of
 * log-service credentials, which the vendor cloud stand-in issues to a signed-in session. The app
 * module compiles it (stubs/src/tree), because it builds the tree's own STSResult bean.
 */
package com.qualerix.mobile.lib.xbase.httpgw.sts;

import com.qualerix.mobile.cloud.QualerixCloud;
import com.qualerix.mobile.cloud.QualerixException;
import com.qualerix.mobile.lib.xbase.httpgw.bean.STSResult;
import com.qualerix.mobile.lib.xbase.httpgw.callback.IGetSTSInfoCallback;
import com.qualerix.mobile.sdk.QualerixMobileSDK;

public class StsInfoManager {

    private static final StsInfoManager INSTANCE = new StsInfoManager();

    /** The credentials last issued, reused while they stay valid. */
    private STSResult.StsInfoBean current;

    public static StsInfoManager instance() {
        return INSTANCE;
    }

    public void getAliSts(IGetSTSInfoCallback callback) {
        QualerixCloud cloud = QualerixCloud.get();
        synchronized (this) {
            if (current == null || !current.isValid()) {
                try {
                    String[] sts = cloud.stsCredentials(QualerixMobileSDK.account.getToken());
                    STSResult.StsInfoBean bean = new STSResult.StsInfoBean();
                    bean.setAccessKeyId(sts[0]);
                    bean.setAccessKeySecret(sts[1]);
                    bean.setToken(sts[2]);
                    bean.setExpiration(sts[3]);
                    current = bean;
                } catch (QualerixException e) {
                    cloud.post(() -> callback.onGetSTSFailure(e));
                    return;
                }
            }
            STSResult.StsInfoBean bean = current;
            cloud.post(() -> callback.onGetSTSSuccess(bean));
        }
    }
}
