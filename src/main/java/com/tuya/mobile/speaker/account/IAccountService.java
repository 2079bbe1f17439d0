package com.tuya.mobile.speaker.account;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;
import com.tuya.mobile.speaker.ISpeakerDataCallback;

/**
 * Kept from shrinking and renaming, so callers can reach these methods by their names; every
 * result except getUser arrives through a listener or callback.
 */
@Keep
public interface IAccountService {
    /**
     * get login user info
     */
    @Nullable
    TuyaUser getUser();

    /**
     * user logout
     */
    void logout(LogoutListener listener);

    /**
     * clear cache when user login out
     */
    void clearLoginCache();

    /**
     * check user logout status
     */
    void checkLoginStatus(LoginStatusListener listener);

    /**
     * change user nive name
     */
    void resetNiceName(String newName, ISpeakerDataCallback<String> callback);

    /**
     * check user session
     */
    void checkUserSession();
}
