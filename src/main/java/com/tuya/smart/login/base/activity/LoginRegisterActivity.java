/*
 * Hosts a Mist-rendered login/register page, paints the navigation bar and the root content view
 * white, and sets up the toolbar according to the intent's "style" extra. When that extra is
 * "style1" or missing, the toolbar gets a menu whose items act as back and a reduced height; any
 * other value gets an up arrow instead. Activity results go first to the page's controller when it
 * implements ILoginHelperView, then to the Twitter and Facebook login instances that report
 * support for this activity.
 */
package com.tuya.smart.login.base.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;

import com.tuya.android.mist.flex.ItemController;
import com.tuya.smart.login.R;
import com.tuya.smart.login.base.utils.StatusAndNavigationBarUtil;
import com.tuya.smart.login.base.view.ILoginHelperView;
import com.tuya.smart.mistbase.MistReactPageActivity;
import com.tuya.smart.sociallogin_api.ITuyaFacebookLogin;
import com.tuya.smart.sociallogin_api.ITuyaTwitterLogin;
import com.tuya.smart.socialloginmanager.SocialLoginManager;
import com.tuya.smart.utils.CommonUtil;
import com.tuya.smart.utils.DensityUtil;

public class LoginRegisterActivity extends MistReactPageActivity {

    /**
     * Height in dp units, passed to DensityUtil.dip2px before the status bar height is subtracted.
     */
    private final int toolbarHeight = 54;

    private final int REGISTER_REQUEST_CODE = 0x65;
    private final int LOGIN_REQUEST_CODE = 0x66;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusAndNavigationBarUtil.setNavigationBarColor(this, Color.WHITE, 50);
        super.onCreate(savedInstanceState);
        ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0).setBackgroundColor(Color.WHITE);
        initToolbar();
        // mToolBar is read only after initToolbar(), and the params are changed only on the style1
        // path.
        ViewGroup.LayoutParams layoutParams = mToolBar.getLayoutParams();
        int statusBarHeight = CommonUtil.getStatusBarHeight(getApplicationContext()); //状态栏高度
        String style = getIntent().getStringExtra("style");
        // An empty or missing extra falls back to style1.
        if (TextUtils.isEmpty(style)) style = "style1";
        if (style.equals("style1")) {
            initMenu();

            // toolbar height minus the status bar height
            layoutParams.height = DensityUtil.dip2px(getApplicationContext(), toolbarHeight) - statusBarHeight;
            mToolBar.setLayoutParams(layoutParams);
        } else {
            setDisplayHomeAsUpEnabled();
        }
    }

    private void initMenu() {
        setMenu(R.menu.login_menu_temp, new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Every item in the menu acts as back; returning false reports the click as not
                // consumed.
                onBackPressed();
                return false;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A NullPointerException, for example from mMistItem not being set, is printed and
        // swallowed so that the social login forwarding below still runs.
        try {
            ItemController itemController = mMistItem.getController();
            if (itemController != null && itemController instanceof ILoginHelperView) {
                ((ILoginHelperView) itemController).onActivityResult(requestCode, resultCode, data);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        // Each social handler receives every result whatever the requestCode, but only when its
        // instance exists and supports this activity.
        ITuyaTwitterLogin twitterLoginInstance = SocialLoginManager.getTwitterLoginInstance();
        if (twitterLoginInstance != null && twitterLoginInstance.supportTwitter(this)) {
            twitterLoginInstance.onActivityResult(requestCode, resultCode, data);
        }

        ITuyaFacebookLogin facebookLoginInstance = SocialLoginManager.getFacebookLoginInstance();

        if (facebookLoginInstance != null && facebookLoginInstance.supportFacebook(this)) {
            facebookLoginInstance.onActivityResult(requestCode, resultCode, data);
        }
    }
}
