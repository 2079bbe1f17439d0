/*
 * Declares Twitter login and logout, a support check for an Activity, and a hook for passing in
 * activity results.
 */
package com.tuya.smart.sociallogin_api;

import android.app.Activity;
import android.content.Intent;

public interface ITuyaTwitterLogin {

    void twitterLogin(Activity activity, String homeName);

    void logout();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    boolean supportTwitter(Activity activity);

}
