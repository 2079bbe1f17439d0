package com.tuya.mobile.speaker.account

import androidx.annotation.Keep
import com.tuya.mobile.speaker.ISpeakerDataCallback

/**
 * Kept from shrinking and renaming, so callers can reach these methods by their names; every
 * result except getUser arrives through a listener or callback.
 */
@Keep
interface IAccountService {
    /**
     * get login user info
     */
    fun getUser(): TuyaUser?

    /**
     * user logout
     */
    fun logout(listener: LogoutListener)

    /**
     * clear cache when user login out
     */
    fun clearLoginCache()

    /**
     * check user logout status
     */
    fun checkLoginStatus(listener: LoginStatusListener)

    /**
     * change user nive name
     */
    fun resetNiceName(newName: String, callback: ISpeakerDataCallback<String>)

    /**
     * check user session
     */
    fun checkUserSession()
}
