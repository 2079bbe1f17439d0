package com.tuya.smart.login.base.view;

import android.content.Intent;

/**
 * A template controller of the sign-in pages that takes the page's activity results.
 */
public interface ILoginHelperView {

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
