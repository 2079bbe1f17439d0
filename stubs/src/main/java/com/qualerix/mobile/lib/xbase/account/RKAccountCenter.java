/*
 * Stand-in for the speaker vendor's mobile SDK (outside code that can't be had): the holder of the
 * signed-in user, which says whether the vendor cloud still takes the SDK's session, and who it is.
 */
package com.qualerix.mobile.lib.xbase.account;

import com.qualerix.mobile.cloud.QualerixCloud;
import com.qualerix.mobile.sdk.QualerixMobileSDK;

public class RKAccountCenter {

    private static final RKAccountCenter INSTANCE = new RKAccountCenter();

    public static RKAccountCenter getInstance() {
        return INSTANCE;
    }

    public boolean isUserValid() {
        return QualerixCloud.get().accountOf(QualerixMobileSDK.account.getToken()) != null;
    }

    /** The session token that the SDK signed in with. */
    public String getUserToken() {
        return QualerixMobileSDK.account.getToken();
    }

    /** The signed-in user, or null when the session is gone. */
    public RKUser getUser() {
        QualerixCloud.Account account = QualerixCloud.get().accountOf(QualerixMobileSDK.account.getToken());
        return account == null ? null : new RKUser(account.userId, account.thirdUid);
    }
}
