/*
 * Guide screen shown before sign-in, offering register and login buttons under a logo picked from
 * the package name and the drawables present. onCreate runs in a fixed order: initView finds and
 * styles the views, the GuidePresenter is created, a cached upgrade prompt may be shown once, and
 * the button group is animated. The activity is also the IGuideView the presenter calls back into,
 * to show or hide full-page loading, open the privacy web page or report a network error. The
 * presenter is released in onDestroy.
 */
package com.tuya.smart.login.base.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.login.R;
import com.tuya.smart.login.base.bean.CountryData;
import com.tuya.smart.login.base.presenter.GuidePresenter;
import com.tuya.smart.login.base.utils.AnimUtils;
import com.tuya.smart.login.base.utils.CountryUtils;
import com.tuya.smart.login.base.utils.StatusAndNavigationBarUtil;
import com.tuya.smart.login.base.utils.TextViewUtils;
import com.tuya.smart.login.base.utils.rclayout.RCImageView;
import com.tuya.smart.login.base.view.IGuideView;
import com.tuya.smart.uispecs.component.ProgressUtils;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.upgrade.sqlite.model.UpdateDOWrapper;
import com.tuya.smart.upgrade.update.UpdateConfirm;
import com.syteno.stencil.app.Constant;
import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.utils.ActivityUtils;
import com.syteno.stencil.utils.PreferencesGlobalUtil;

/**
 * Acts as its own click listener for the buttons, so every tap is routed by view ID in onClick.
 */
public class GuideActivity extends BaseActivity implements View.OnClickListener, IGuideView {

    /**
     * Holds this activity. It is assigned before initView, which reads the package name and
     * resources through it.
     */
    private Context context;
    private static final String TAG="GuideActivity";


    private Button btnLogin;
    private Button btnRegister;
    private RelativeLayout rlGuideBtns;
    private SimpleDraweeView iconImage;
    private RCImageView ivIcon;

    /**
     * Compared with the string resource hub_page_button_style. Only "2" restyles the buttons; any
     * other value keeps the layout's defaults.
     */
    private static final String STYLE_WHITE = "1";
    private static final String STYLE_BLACK = "2";
    /**
     * Logo sizes in dp, turned into pixels with dp2px: 114 for a custom login_logo drawable, 90
     * for the ic_launcher fallback.
     */
    private final int CUSTOM_LOGO_WIDTH = 114;
    private final int CUSTOM_LOGO_HEIGHT = 114;
    private final int DEFAULT_LOGO_WIDTH = 90;
    private final int DEFAULT_LOGO_HEIGHT = 90;
    private final int LOGIN_REQUEST_CODE = 102;
    private GuidePresenter guidePresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusAndNavigationBarUtil.setNavigationBarColor(this, Color.TRANSPARENT, 5);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity_guide);
        // Must be set before initView, which dereferences context straight away.
        context = this;
        initView();
        // The presenter is built from the field this.context, which here is the same activity as
        // the argument.
        initPresenter(context, this);
        checkUpdate();
        // Must run after initView, since rlGuideBtns is only looked up there.
        AnimUtils.startTranslation(rlGuideBtns);//动画
        Constant.finishOtherActivity();//结束其他Activity
    }

    private void initPresenter(Context context, IGuideView view) {
        guidePresenter = new GuidePresenter(this.context, view);
    }

    /**
     * 读取缓存的 updateDOWrapper，未显示过时弹出版本升级提示
     */
    private void checkUpdate() {
        try {
            // The upgrade dialog appears only when a wrapper was parsed and the shown flag is
            // still false. Any exception from the preferences or the parsing is printed and
            // swallowed, so a bad cache never stops the screen from opening.
            boolean updateShowed = PreferencesGlobalUtil.getBoolean("UPDATE_DIALOG_SHOWED");
            String data = PreferencesGlobalUtil.getString("updateDOWrapper");
            UpdateDOWrapper updateDOWrapper = JSON.parseObject(data, new TypeReference<UpdateDOWrapper>() {
            });
            if (updateDOWrapper != null && !updateShowed) {
                UpdateConfirm.updateConfirm(updateDOWrapper, this);
                // Set right after showing the dialog, so later launches skip it while the flag
                // stays true.
                PreferencesGlobalUtil.set("UPDATE_DIALOG_SHOWED", true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public boolean needLogin() {
        // Returns false so this entry screen is declared as not needing a signed-in user.
        return false;
    }

    private void initView() {
        //通过 getPackageName() 判断是不是涂鸦的UI页面，从而设置不同的logo
        iconImage = (SimpleDraweeView) findViewById(R.id.iv_login_guide_oem_icon);
        ivIcon = (RCImageView) findViewById(R.id.iv_login_guide_icon);
        // Only an exact match on the package string shows the bundled RCImageView logo; every
        // other package uses the SimpleDraweeView path.
        if ("com.tuya.smart".equals(context.getPackageName())) {
            ivIcon.setVisibility(View.VISIBLE);
            iconImage.setVisibility(View.GONE);
            ivIcon.setImageResource(R.drawable.login_family_logo);
        } else {
            ivIcon.setVisibility(View.GONE);
            iconImage.setVisibility(View.VISIBLE);
            // getIdentifier returns 0 when no drawable named login_logo exists, so resID > 0 means
            // the app ships its own logo.
            int resID = getResources().getIdentifier("login_logo", "drawable", getPackageName());
            if (resID > 0) {
                L.i(TAG,"use login_logo");
                Uri imageUri = Uri.parse("res://" + MicroContext.getLauncherApplicationAgent().getPackageName() + "/" + resID);
                // The existing layout params are changed and then set back, so the view is laid
                // out again at the new size.
                ViewGroup.LayoutParams lp = iconImage.getLayoutParams();
                lp.width = TextViewUtils.dp2px(context, CUSTOM_LOGO_WIDTH);
                lp.height = TextViewUtils.dp2px(context, CUSTOM_LOGO_HEIGHT);
                iconImage.setLayoutParams(lp);
                iconImage.setImageURI(imageUri);
            } else {
                L.i(TAG,"use ic_launcher");
                Uri imageUri = Uri.parse("res://" + MicroContext.getLauncherApplicationAgent().getPackageName() + "/" + R.drawable.ic_launcher);
                ViewGroup.LayoutParams lp = iconImage.getLayoutParams();
                lp.width = TextViewUtils.dp2px(context, DEFAULT_LOGO_WIDTH);
                lp.height = TextViewUtils.dp2px(context, DEFAULT_LOGO_HEIGHT);
                iconImage.setLayoutParams(lp);
                iconImage.setImageURI(imageUri);
            }
        }

        btnLogin = (Button) findViewById(R.id.btn_login);
        btnRegister = (Button) findViewById(R.id.btn_register);
        btnRegister.setOnClickListener(this);
        btnLogin.setOnClickListener(this);

        rlGuideBtns = (RelativeLayout) findViewById(R.id.rl_guide_btns);

        // For example, a value of "2" gives register the black rounded background with text
        // #22242C and login grey #666666 text.
        String style = context.getString(R.string.hub_page_button_style);
        //设置按钮样式
        if (STYLE_BLACK.equals(style)){
            btnRegister.setBackgroundResource(R.drawable.login_bg_radius_button_style_black);
            btnRegister.setTextColor(Color.parseColor("#22242C"));
            btnLogin.setTextColor(Color.parseColor("#666666"));
        }



    }


    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.btn_register) {//注册
            Intent i = new Intent(context, RegisterActivity.class);
            ActivityUtils.startActivity((Activity) context, i, 0, false);
        } else if (vId == R.id.btn_login) {//登录
            gotoLogin();
        } else if (vId == R.id.tv_privacy_link) {//网页
            if (guidePresenter != null) {
                CountryData mCountryData = CountryUtils.getCountryData(context);
                guidePresenter.getPrivacy(mCountryData.getCountryCode());
            }
        }
    }

    private void gotoLogin() {
        Intent it = new Intent(this, LoginActivity.class);
        ActivityUtils.startActivity(this, it, 0, false);
    }

    private void setLoginPravicyShowed() {
        PreferencesGlobalUtil.set("login_pravicy_showed", true);
    }

    private boolean getLoginPravicyShowed() {
        return PreferencesGlobalUtil.getBoolean("login_pravicy_showed");
    }

    //隐私政策
    private void showPrivacyDialog(FamilyDialogUtils.ConfirmAndCancelListener listener) {
        ScrollView scrollView = (ScrollView) LayoutInflater.from(context).inflate(R.layout.login_privacy_content, null);
        TextView tvPrivacyLink = (TextView) scrollView.findViewById(R.id.tv_privacy_link);
        tvPrivacyLink.setOnClickListener(this);
        String title = context.getString(R.string.login_privacy_title);
        String confirm = context.getString(R.string.ty_agree);
        String cancel = context.getString(R.string.ty_disagree);
        FamilyDialogUtils.showCustomConfirmAndCancleDialog(context, title, null, scrollView, cancel, confirm, listener);
    }

    @Override
    public void showLoading() {
        ProgressUtils.showLoadingViewFullPage(this);
    }

    @Override
    public void hideLoading() {
        ProgressUtils.hideLoadingViewFullPage();
    }

    @Override
    public void gotoWeb(String URL) {
        // Bundle passed to the router: the page title is the localized privacy string and the
        // Login flag is false.
        Bundle bundle = new Bundle();
        bundle.putString("Title", context.getString(R.string.privacy));
        bundle.putBoolean("Login", false);
        UrlRouter.execute(context, URL, bundle);
    }

    @Override
    public void showNetError() {
        String netErrorMsg = context.getString(R.string.network_error);
        String yes = context.getString(R.string.ty_alert_confirm);
        String tv_no = context.getString(R.string.Help);
        L.i(TAG,"showNetWorkError");
        // Confirming opens network diagnosis; the cancel callback is empty, so cancelling just
        // closes the dialog.
        FamilyDialogUtils.showConfirmAndCancelDialog(context, null, netErrorMsg, tv_no, yes, new FamilyDialogUtils.ConfirmAndCancelListener() {
            @Override
            public void onConfirmClick() {
                gotoNetCheckActivity();
            }

            @Override
            public void onCancelClick() {

            }
        });
    }

    private void gotoNetCheckActivity() {
        // Navigates by the route name netdiagnosis_home, not by an activity class.
        UrlRouter.execute(UrlRouter.makeBuilder(context, "netdiagnosis_home"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check guards against onDestroy running when onCreate never finished creating
        // the presenter.
        if (guidePresenter != null) {
            guidePresenter.onDestroy();
        }
    }

    @Override
    public void onBackPressed() {
        // Keeps the default back behaviour, which finishes this screen.
        super.onBackPressed();
    }

    @Override
    protected String getPageName() {
        // Fixed page name reported to BaseActivity for this screen.
        return "GuideActivity";
    }
}
