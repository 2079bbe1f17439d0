/*
 * Shows a Mist page for the forgot-password flow. On create, the toolbar is set up, and for the
 * "style1" layout it is shortened. "style1" is also used when the "style" extra is missing or
 * empty. Activity results are handed to the page's controller when that controller implements
 * ILoginHelperView, so the controller can react to pages it started.
 */
package com.tuya.smart.login.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.tuya.android.mist.flex.ItemController;
import com.tuya.smart.login.base.view.ILoginHelperView;
import com.tuya.smart.mistbase.MistReactPageActivity;
import com.tuya.smart.utils.CommonUtil;
import com.tuya.smart.utils.DensityUtil;

public class ForgetPasswordActivity extends MistReactPageActivity {
    /**
     * Toolbar height in dp, converted to pixels in onCreate.
     */
    private final int toolbarHeight = 54;
    private String mTitle = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbar();


        String style = getIntent().getStringExtra("style");
        if (TextUtils.isEmpty(style)) {
            style = "style1";
        }

        if (style.equals("style1")) {
            ViewGroup.LayoutParams lp = mToolBar.getLayoutParams();
            // The height is 54 dp in pixels minus the status bar. For example, at density 2 that
            // is 108 px, and with a 48 px status bar the toolbar becomes 60 px.
            lp.height = DensityUtil.dip2px(getApplicationContext(), toolbarHeight) - CommonUtil.getStatusBarHeight(getApplicationContext());
            mToolBar.setLayoutParams(lp);
        }

        setDisplayHomeAsUpEnabled();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        ItemController controller = this.mMistItem.getController();
        // If the controller is missing or does not implement ILoginHelperView, the result is not
        // forwarded anywhere.
        if (controller != null && controller instanceof ILoginHelperView) {
            ((ILoginHelperView) controller).onActivityResult(requestCode, resultCode, data);
        }
    }


}
