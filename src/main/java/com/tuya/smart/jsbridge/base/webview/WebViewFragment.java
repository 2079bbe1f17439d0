/*
 * Builds a hybrid web page container. Launch arguments are collected into a ContainerInstance
 * builder in onCreate, and the view, web clients and HybridContext are created once in
 * onCreateView. Lifecycle calls, activity results and back navigation are then forwarded to the
 * HybridContext, which exists from the first view creation until onDestroy. Permission requests
 * made through the context are answered through a stored listener, whose result is delivered on
 * the next onResume rather than inside the permission callback.
 */
package com.tuya.smart.jsbridge.base.webview;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.tuya.smart.api.tab.BackPressObserver;
import com.tuya.smart.jsbridge.R;
import com.tuya.smart.jsbridge.base.ActivityLaunchInterceptor;
import com.tuya.smart.jsbridge.base.Callback;
import com.tuya.smart.jsbridge.base.PermissionAwareInterceptor;
import com.tuya.smart.jsbridge.base.PermissionListener;
import com.tuya.smart.jsbridge.base.URLInterceptor;
import com.tuya.smart.jsbridge.client.TYChromeClient;
import com.tuya.smart.jsbridge.client.TYWebViewClient;
import com.tuya.smart.jsbridge.runtime.ContainerInstance;
import com.tuya.smart.jsbridge.runtime.HybridContext;
import com.tuya.smart.jsbridge.view.TuyaWebview;
import com.tuya.smart.jsbridge.view.WebErrorView;

public class WebViewFragment extends Fragment implements PermissionAwareInterceptor,
        BackPressObserver, ActivityLaunchInterceptor {
    protected Toolbar mToolBar;
    /**
     * Inflated once and reused on later onCreateView calls, so the views and the hybrid context
     * survive view re-creation.
     */
    View mContent;
    /**
     * Collects settings from onCreate and setUrlInterceptor until onCreateHybrid adds the views
     * and builds the container.
     */
    private ContainerInstance.Builder mBuilder = ContainerInstance.Builder.create();
    private HybridContext mHybridContext;
    private PermissionListener mPermissionListener;
    /**
     * Pending delivery of a permission result, run and then cleared in onResume.
     */
    private Callback mPermissionCallback;
    private View mCloseIcon;

    public WebViewFragment() {

    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = "";
        String title = "";
        boolean enableResetTitle = true;
        boolean enableRightMenu = true;
        boolean isToolBar = true;
        // Without arguments, the left area and page loading stay off, while the toolbar, title
        // reset, right menu and login stay on.
        boolean isLeftIconVisible = false;
        boolean enablePageLoading = false;
        boolean needLogin = true;

        Bundle args = getArguments();
        if (args != null) {
            url = args.getString("Uri");
            title = args.getString("Title");
            enableResetTitle = args.getBoolean("enableResetTitle", true);
            enableRightMenu = args.getBoolean("enableRightMenu", true);
            isToolBar = args.getBoolean("Toolbar", true);
            isLeftIconVisible = args.getBoolean("enableLeftArea", false);
            enablePageLoading = args.getBoolean("enablePageLoading", false);
            needLogin = args.getBoolean("Login", true);
        }
        mBuilder.setUrl(url).setIntentTitle(title).enableResetTitleByPage(enableResetTitle).
                setIsNeedRightMenu(enableRightMenu).enableLeftArea(isLeftIconVisible).enablePageLoading(enablePageLoading)
                .isLogin(needLogin).setIsNeedToolBar(isToolBar);
    }


    public String getPageTag() {
        // Empty string until onCreateHybrid has run, and again after onDestroy.
        String PageTag = "";
        if (null != mHybridContext) {
            PageTag = mHybridContext.getPageTag();
        }
        return PageTag;
    }

    /**
     * The builder is built in onCreateHybrid, so set the interceptor before the view is first
     * created for that build to include it.
     */
    public void setUrlInterceptor(URLInterceptor urlInterceptor) {
        mBuilder.setURLInterceptor(urlInterceptor);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Because mContent is cached, a second call returns the same view without rebuilding the
        // hybrid context.
        if (null == mContent) {
            mContent = inflater.inflate(R.layout.tuya_browser_ly, null);
            initViews();
            onCreateHybrid();
        }

        return mContent;
    }

    private void initViews() {
        mToolBar = mContent.findViewById(R.id.hy_toolbar_top_view);
        mCloseIcon = mContent.findViewById(R.id.hy_toolbar_close);
        mToolBar.setNavigationContentDescription(getResources().getString(R.string.hy_toolbar_navigation_desc));
        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The commit item is hidden here and later handed to the builder as the option menu;
        // clicks on menu items are consumed without any action.
        mToolBar.inflateMenu(R.menu.hy_menu_config);
        mToolBar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                return true;
            }
        });
        mToolBar.getMenu().findItem(R.id.action_commit).setVisible(false);
        mCloseIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the whole page at once, skipping web history, with a slide animation.
                getActivity().finish();
                getActivity().overridePendingTransition(com.syteno.stencil.R.anim.slide_in_left, com.syteno.stencil.R.anim.slide_out_right);
            }
        });
    }

    public void onCreateHybrid() {
        // Both web clients share this context. The container is built and passed to the context
        // before onHostCreate, and this fragment then becomes its permission and activity-launch
        // interceptor.
        mHybridContext = new HybridContext(getActivity());
        TuyaWebview browser = mContent.findViewById(R.id.tuya_browser);
        browser.setWebViewClient(new TYWebViewClient(mHybridContext));
        browser.setWebChromeClient(new TYChromeClient(mHybridContext));
        mBuilder.setWebView(browser).setToolBar(mToolBar).setCloseIcon(mCloseIcon)
                .setErrorView((WebErrorView) mContent.findViewById(R.id.viewError)).setOptionMenu(mToolBar.getMenu().findItem(R.id.action_commit));
        mHybridContext.initWithContainerInstance(mBuilder.build());
        mHybridContext.onHostCreate(getActivity());
        mHybridContext.setPermissionAwareInterceptor(this);
        mHybridContext.setActivityLaunchInterceptor(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (null != mHybridContext) {
            mHybridContext.onHostResume(getActivity());
        }
        // The result stored by onRequestPermissionsResult is delivered after the hybrid context
        // resumes, then cleared so it runs only once.
        if (null != mPermissionCallback) {
            mPermissionCallback.invoke();
            mPermissionCallback = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (null != mHybridContext) {
            mHybridContext.onHostPause(getActivity());
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (null != mHybridContext) {
            mHybridContext.onHostStop(getActivity());
        }
    }

    @Override
    public boolean onBackPressed() {
        if (null != getActivity() && !getActivity().isFinishing()) {
            // While web history remains, the go-back bit is set and the container moves back one
            // page, and the back event is consumed.
            if (mHybridContext.getContainerInstance().canGoBack()) {
                mHybridContext.getContainerInstance().getBitSetMask().set(ContainerInstance.BIT_GO_BACK_MASK);
                mHybridContext.getContainerInstance().goToPage(-1);
                return true;
            } else {
                // At the first page the activity finishes with a slide animation and false is
                // returned, as it also is when the activity is missing or already finishing.
                getActivity().finish();
                getActivity().overridePendingTransition(com.syteno.stencil.R.anim.slide_in_left, com.syteno.stencil.R.anim.slide_out_right);
            }
        }
        return false;
    }

    @Override
    public void onDestroy() {
        // Cleared after onHostDestroy, so getPageTag and the lifecycle forwards afterwards see no
        // context.
        if (null != mHybridContext) {
            mHybridContext.onHostDestroy();
            mHybridContext = null;
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions, @NonNull final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only saves a callback; the listener is called from onResume and then dropped, so a later
        // result cannot reach it twice.
        mPermissionCallback = new Callback() {
            @Override
            public void invoke(Object... args) {
                if (null != WebViewFragment.this.mPermissionListener) {
                    WebViewFragment.this.mPermissionListener.onRequestPermissionsResult(requestCode, permissions, grantResults);
                    WebViewFragment.this.mPermissionListener = null;
                }
            }
        };
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards every activity result to the hybrid context together with the host activity.
        mHybridContext.onHostActivityResult(getActivity(), requestCode, resultCode, data);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void requestPermissions(String[] permissions, int requestCode, PermissionListener listener) {
        // Uses the Fragment's two-argument request, whose result comes back through
        // onRequestPermissionsResult above; the listener is stored to receive that result.
        requestPermissions(permissions, requestCode);
        this.mPermissionListener = listener;
    }

    /**
     * Resumes the hybrid context as onResume does, but without delivering a pending permission
     * result.
     */
    public void onTabEnter() {
        if (null != mHybridContext) {
            mHybridContext.onHostResume(getActivity());
        }
    }
}
