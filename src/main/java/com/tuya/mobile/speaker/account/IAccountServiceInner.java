/*
 * Account operations each speaker service offers to AccountManager: login state, login, clearing
 * its own cache, logout and account renaming, with asynchronous results delivered through
 * callbacks.
 */
package com.tuya.mobile.speaker.account;

import com.tuya.mobile.speaker.ISpeakerCallback;
import com.tuya.mobile.speaker.ISpeakerDataCallback;

public interface IAccountServiceInner {
    boolean isLogined();

    void login(ISpeakerCallback callback);

    void clearOwnCache();

    void logoutInner(ISpeakerCallback callback);

    void resetAccountNameInner(String deviceAccountName, ISpeakerDataCallback<String> callback);

}
