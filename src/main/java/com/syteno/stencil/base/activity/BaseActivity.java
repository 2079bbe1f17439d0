package com.syteno.stencil.base.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.syteno.stencil.R;
import com.syteno.stencil.app.Constant;
import com.tuya.smart.uispecs.component.ProgressUtils;
import com.tuya.smart.utils.CommonUtil;

/**
 * Base of the app's screens: the toolbar that a layout holds as toolbar_top_view, its back arrow,
 * title and menu, a loading view and the system bar colour; each screen tells whether it is for a
 * signed-in user only (needLogin).
 */
public class BaseActivity extends AppCompatActivity {

    protected Toolbar mToolBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Constant.addActivity(this);
        initSystemBarColor();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Constant.removeActivity(this);
    }

    /** The screen's name for page statistics. */
    protected String getPageName() {
        return getClass().getSimpleName();
    }

    /** Whether the screen is only for a signed-in user. */
    public boolean needLogin() {
        return true;
    }

    public void initSystemBarColor() {
        CommonUtil.initSystemBarColor(this);
    }

    protected void initToolbar() {
        if (mToolBar == null) {
            mToolBar = findViewById(R.id.toolbar_top_view);
        }
    }

    /** Shows the back arrow, which goes back. */
    protected void setDisplayHomeAsUpEnabled() {
        setDisplayHomeAsUpEnabled(R.drawable.tysmart_back, null);
    }

    protected void setDisplayHomeAsUpEnabled(int iconRes, View.OnClickListener listener) {
        if (mToolBar == null) {
            return;
        }
        mToolBar.setNavigationIcon(iconRes);
        mToolBar.setNavigationOnClickListener(listener != null ? listener : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        if (mToolBar != null) {
            mToolBar.setTitle(title);
        }
    }

    @Override
    public void setTitle(int titleId) {
        setTitle(getString(titleId));
    }

    protected void setMenu(int menuRes, Toolbar.OnMenuItemClickListener listener) {
        if (mToolBar == null) {
            return;
        }
        mToolBar.getMenu().clear();
        mToolBar.inflateMenu(menuRes);
        mToolBar.setOnMenuItemClickListener(listener);
    }

    /** Shows or hides the line under the toolbar; a screen that has one overrides this. */
    public void setMenuLine(boolean isShow) {
    }

    public void hideTitleBarLine() {
        setMenuLine(false);
    }

    public void showToolBarView() {
        setViewVisible(mToolBar);
    }

    public void hideToolBarView() {
        setViewGone(mToolBar);
    }

    public void setToolBarColor(int color) {
        if (mToolBar != null) {
            mToolBar.setBackgroundColor(color);
        }
    }

    protected void setViewGone(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    protected void setViewVisible(View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    /** Closes the screen, as its presenters ask. */
    public void finishActivity() {
        finish();
    }

    public void showLoading() {
        ProgressUtils.showLoadViewInPage(this);
    }

    public void hideLoading() {
        ProgressUtils.hideLoadingViewInPage();
    }

}
