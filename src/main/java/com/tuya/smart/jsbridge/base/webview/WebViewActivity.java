/*
 * Hosts a single WebViewFragment. On first creation it copies launch settings from the intent into
 * the fragment's arguments; after recreation it reuses the restored fragment. It routes the back
 * key to the fragment and closes itself when an event-bus page-close event names the fragment's
 * page tag. Its event-bus registration lasts from onCreate to onDestroy.
 */
package com.tuya.smart.jsbridge.base.webview;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.tuya.smart.jsbridge.R;
import com.tuya.smart.jsbridge.event.WebPageCloseEventModel;
import com.tuya.smart.sdk.TuyaSdk;
import com.syteno.stencil.base.activity.BaseActivity;

/**
 * web activity
 *
 */
public class WebViewActivity extends BaseActivity {
    private static final String TAG = "BaseBrowserActivity";
    private WebViewFragment mWebViewFragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TuyaSdk.getEventBus().register(this);
        setContentView(R.layout.web_conatainer_ly);
        FragmentManager fragmentManager = getSupportFragmentManager();
        // After recreation the fragment manager has already restored the fragment, so adding a new
        // one would put a second fragment into the container.
        if (savedInstanceState != null
                && fragmentManager.findFragmentById(R.id.web_container) instanceof WebViewFragment) {
            mWebViewFragment = (WebViewFragment) fragmentManager.findFragmentById(R.id.web_container);
            return;
        }
        mWebViewFragment = new WebViewFragment();
        Intent intent = getIntent();
        Bundle bundle = new Bundle();
        String url = "";
        // A data URI takes priority over the "Uri" extra; with neither, url is null.
        if (intent.getData() != null) {
            url = intent.getData().toString();
        } else {
            url = intent.getStringExtra("Uri");
        }
        bundle.putString("Uri", url);
        bundle.putBoolean("Login", intent.getBooleanExtra("Login", true));
        // The "_ty_navTitle" extra wins unless it is null or empty, in which case "Title" is used.
        String title = TextUtils.isEmpty(intent.getStringExtra("_ty_navTitle")) ?
                intent.getStringExtra("Title") : intent.getStringExtra("_ty_navTitle");
        bundle.putString("Title", title);
        // Each flag defaults to true when the intent lacks it and is always written, so on this
        // path the fragment's own defaults never apply.
        bundle.putBoolean("enableResetTitle", intent.getBooleanExtra("enableResetTitle", true));
        bundle.putBoolean("enableRightMenu", intent.getBooleanExtra("enableRightMenu", true));
        bundle.putBoolean("Toolbar", intent.getBooleanExtra("Toolbar", true));
        bundle.putBoolean("enableLeftArea", intent.getBooleanExtra("enableLeftArea", true));
        bundle.putBoolean("enablePageLoading", intent.getBooleanExtra("enablePageLoading", true));
        mWebViewFragment.setArguments(bundle);
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.web_container, mWebViewFragment);
        fragmentTransaction.commit();
    }

    public WebViewFragment getWebViewFragment() {
        return mWebViewFragment;
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    public boolean needLogin() {
        boolean needLogin = getIntent().getBooleanExtra("Login", true);
        return needLogin;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The result is the fragment's: true when it stepped back in web history, false when it
        // finished the activity.
        if (!isFinishing() && keyCode == KeyEvent.KEYCODE_BACK) {
            return mWebViewFragment.onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TuyaSdk.getEventBus().unregister(this);
    }

    /**
     * close a webview by pageTag
     */
    public void onEvent(WebPageCloseEventModel webPageCloseEventModel) {
        // Only the activity whose fragment reports the same tag finishes; before the hybrid
        // context exists, the fragment's tag is an empty string.
        if (null != webPageCloseEventModel && null != mWebViewFragment) {
            if (webPageCloseEventModel.getPageTag().equals(mWebViewFragment.getPageTag())) {
                finish();
            }
        }
    }
}
