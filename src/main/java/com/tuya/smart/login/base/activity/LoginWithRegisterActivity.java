/*
 * Shows the Mist guide page, whose template name comes from MistConfigLoader, without requiring
 * login and without scrolling, in immersive mode with the navigation bar hidden. While it is
 * created, it checks preferences for a stored update description and shows the update confirmation
 * once, then sets a flag so later launches skip it.
 */
package com.tuya.smart.login.base.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.tuya.smart.mistbase.MistConfigLoader;
import com.tuya.smart.mistbase.MistReactPageActivity;
import com.tuya.smart.upgrade.sqlite.model.UpdateDOWrapper;
import com.tuya.smart.upgrade.update.UpdateConfirm;
import com.tuya.smart.utils.CommonUtil;
import com.syteno.stencil.utils.PreferencesGlobalUtil;

public class LoginWithRegisterActivity extends MistReactPageActivity {

    private final int ANDROID_API19 = 19;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The flags are OR-ed into the current visibility so that bits already set are kept, and
        // this is done before super.onCreate.
        int uiVisibility = getWindow().getDecorView().getSystemUiVisibility();
        uiVisibility |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        uiVisibility |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        getWindow().getDecorView().setSystemUiVisibility(uiVisibility);
        super.onCreate(savedInstanceState);

        // Any failure, whether from parsing the stored JSON or from showing the dialog, is printed
        // and swallowed so the page still opens.
        try {
            boolean updateDialogShowed = PreferencesGlobalUtil.getBoolean("UPDATE_DIALOG_SHOWED");
            UpdateDOWrapper wrapper = JSON.parseObject(PreferencesGlobalUtil.getString("updateDOWrapper"), new TypeReference<UpdateDOWrapper>() {

            });
            if (wrapper != null && !updateDialogShowed) {
                UpdateConfirm.updateConfirm(wrapper, LoginWithRegisterActivity.this);
                // The flag is set only after the dialog is requested, so the prompt appears at
                // most once while the preference stays true.
                PreferencesGlobalUtil.set("UPDATE_DIALOG_SHOWED", true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected String getPageTemplateName() {
        return MistConfigLoader.getInstance().getBean().getGuide().getName();
    }

    public boolean needLogin() {
        return false;
    }

    protected boolean needScroll() {
        return false;
    }

    public void initSystemBarColor() {
        // Translucent status is applied only from API 19 upward.
        if (Build.VERSION.SDK_INT >= ANDROID_API19) {
            CommonUtil.setTranslucentStatus(this, true);
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
