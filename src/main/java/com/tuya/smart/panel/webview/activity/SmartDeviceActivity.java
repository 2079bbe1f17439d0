/*
 * Hosts a device control panel in a hybrid web view and serves as the view for
 * SmartDevicePresenter. onCreate builds the presenter, which reads the launch intent and sends
 * title, menu, full-screen, colour and removal updates back through the ISmartDeviceView methods
 * here. setRightMenuList rebuilds a map from toolbar menu ids to action strings. The more-settings
 * screen reports back through onActivityResult, either to close the panel or to rename it. The
 * mFinish flag is shared by deviceExit and finishActivity, and onDestroy hands teardown to the
 * presenter.
 */
package com.tuya.smart.panel.webview.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.Toolbar;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.activity.PanelMoreActivity;
import com.tuya.smart.panel.webview.presenter.SmartDevicePresenter;
import com.tuya.smart.panel.webview.view.ISmartDeviceView;
import com.tuya.smart.utils.CommonUtil;
import com.tuya.smart.utils.DialogUtil;
import com.syteno.stencil.base.activity.BrowserActivity;
import com.syteno.stencil.bean.GWDetailMenuBean;
import com.syteno.stencil.component.webview.BrowserHybridWebView;
import com.syteno.stencil.utils.StorageUtil;
import com.syteno.stencil.utils.WebViewUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class SmartDeviceActivity extends BrowserActivity implements ISmartDeviceView {
    private static final String TAG = "SmartDeviceActivity";
    private boolean mFinish;
    private SmartDevicePresenter mSmartDevicePresenter;
    private HashMap<Integer, String> mMenuIdActionHashMap;


    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs after super.onCreate. The presenter's constructor reads this activity's intent and
        // binds bridge plugins to whatever getWebView returns at that moment, and the menu click
        // handler calls that presenter.
        initPresenter();
        initMenu();
    }

    // File access is only enabled for local pages inside the deletable cache directory
    protected boolean checkAction() {
        String url = getIntent().getStringExtra("Uri");
        if (!TextUtils.isEmpty(url)) {
            if ("file".equals(Uri.parse(url).getScheme())) {
                if (isInsideDirectory(Uri.parse(url).getPath(), StorageUtil.getTuyaDeletableCacheDirectory())) {
                    mWebView.getSettings().setAllowFileAccess(true);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Both paths are made canonical so that ".." segments and symbolic links are resolved before
     * the comparison. For example, base /a/cache with path /a/cache/../x becomes /a/x and fails.
     * Returns false on null input or when canonicalisation throws.
     */
    private static boolean isInsideDirectory(String path, String baseDir) {
        if (path == null || baseDir == null) {
            return false;
        }
        try {
            String base = new File(baseDir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            // The separator is appended so that a sibling such as /a/cache2/f does not pass a
            // prefix test against /a/cache.
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            // An exact match counts as inside, so the directory itself passes as well as anything
            // below it.
            return target.equals(base) || target.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected String getPageName() {
        return "SmartDeviceActivity";
    }

    private void initPresenter() {
        mSmartDevicePresenter = new SmartDevicePresenter(this, this);

        // Cleared here so the first removal event is free to show the unbind dialog.
        mFinish = false;
    }

    private void initMenu() {
        if (showMenu()) {
            //初始化menu
            setMenu(R.menu.panel_toolbar_h5_panel, new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    mSmartDevicePresenter.gotoMoreActivity(SmartDeviceActivity.this);
                    return true;
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result carrying data is handled. The exit flag is checked first, so a
        // result that asks to exit and also carries a new title just closes the panel.
        if (requestCode == PanelMoreActivity.REQUEST_PANEL_MORE && resultCode == Activity.RESULT_OK && data != null) {
            if (data.getBooleanExtra("extra_result_need_exit", false)) {
                finish();
            } else if (!TextUtils.isEmpty(data.getStringExtra("extra_result_change_title"))) {
                String title = data.getStringExtra("extra_result_change_title");
                updateTitle(title);
            }
        }
    }

    private boolean showMenu() {
        return getToolBar() != null;
    }

    @Override
    public void updateTitle(String title) {
        setTitle(title);
    }

    @Override
    public void onTitleChanged(String title) {

    }

    @Override
    public void updateLeftButton(String labelName, boolean isHidden, String action) {

    }

    @Override
    public void setRightMenuList(ArrayList<GWDetailMenuBean> menuBeanList) {
        // With no toolbar the id map is left untouched, so getRightMenuAction keeps answering from
        // any earlier list, or returns null.
        if (!showMenu()) {
            return;
        }
        // The map and the menu are rebuilt from scratch on each call. If two beans share an id,
        // the later URL wins in the map while the menu still gets both items.
        if (mMenuIdActionHashMap == null) {
            mMenuIdActionHashMap = new HashMap<>();
        } else {
            mMenuIdActionHashMap.clear();
        }
        Menu menu = mToolBar.getMenu();
        if (menu != null) {
            menu.clear();
            for (GWDetailMenuBean detailMenuBean : menuBeanList) {
                mMenuIdActionHashMap.put(detailMenuBean.getId(), detailMenuBean.getUrl());
                menu.add(0, detailMenuBean.getId(), detailMenuBean.getOrder(), detailMenuBean.getName());
            }
        }
    }

    @Override
    public void setFullScreen(boolean fullScreen) {
        L.d(TAG, "updateFullScreen " + fullScreen);
        if (mToolBar != null) {
            // GONE rather than INVISIBLE, so the toolbar gives up its layout space.
            mToolBar.setVisibility(fullScreen ? View.GONE : View.VISIBLE);
        }
        WebViewUtils.fullScreen(this, fullScreen);
    }

    @Override
    public void deviceExit() {
        // Once finishActivity has run, later removal events show no dialog. The flag is set only
        // in finishActivity, which the dialog's button calls.
        if (mFinish) return;
        DialogUtil.simpleSmartDialog(this, R.string.device_has_unbinded, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                finishActivity();
            }
        });
    }

    @Override
    public void finishActivity() {
        mFinish = true;
        finish();
    }

    @Override
    public String getDeviceTitle() {
        // Never returns null: a missing toolbar or title yields an empty string, which the
        // presenter passes when opening the more-settings screen.
        if (mToolBar == null) {
            return "";
        }

        CharSequence title = mToolBar.getTitle();
        if (title == null) {
            return "";
        }

        return title.toString();
    }

    @Override
    public BrowserHybridWebView getWebView() {
        return mWebView;
    }

    @Override
    public String getRightMenuAction(int id) {
        // Null when no menu list has been set yet or when the id was not in the last list.
        String action = null;
        if (mMenuIdActionHashMap != null) {
            action = mMenuIdActionHashMap.get(id);
        }
        return action;
    }

    @Override
    public void colorChange(int color) {
        // The toolbar view is shown before it is coloured. The status bar is tinted with the same
        // colour only when a toolbar exists.
        showToolBarView();
        Toolbar toolbar = getToolBar();
        if (toolbar != null) {
            toolbar.setBackgroundColor(color);
            CommonUtil.initSystemBarColor(this, color);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter holds the device handle, the OTA presenter and the bridge plugins, so its
        // onDestroy releases them.
        if (mSmartDevicePresenter != null) {
            mSmartDevicePresenter.onDestroy();
        }
    }
}
