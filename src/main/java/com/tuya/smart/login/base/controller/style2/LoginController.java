/*
 * Drives a template-rendered login screen: it seeds the template's initial state, captures each
 * template view as its event arrives, checks the phone or email and password as they are typed,
 * and hands the login to a presenter. One mutable map, mUpdate, holds the screen state (username,
 * password, country, error text, enable flag, checkbox, visibility flags) and is pushed to the
 * template through updateState. The view-capture handlers such as onLoginButtonView, edtUsername
 * and edtPassword must run before onChange, switchPassword or check, because those dereference the
 * captured fields. The presenter reports back through modelResult and setCountry. Social buttons
 * come from configured app keys or provider support, and their clicks either call a provider SDK
 * or start a router request whose result returns through onActivityResult.
 */
package com.tuya.smart.login.base.controller.style2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.tuya.android.mist.flex.ItemController;
import com.tuya.android.mist.flex.MistItem;
import com.tuya.android.mist.flex.event.NodeEvent;
import com.tuya.android.mist.flex.node.button.MistButton;
import com.tuya.android.mist.flex.node.textfield.MistTextFieldView;
import com.tuya.android.mist.flex.template.TemplateObject;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.ValidatorUtil;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.login.R;
import com.tuya.smart.login.base.activity.AccountInputActivity;
import com.tuya.smart.login.base.activity.ForgetPasswordActivity;
import com.tuya.smart.login.base.bean.CommonConfigBean;
import com.tuya.smart.login.base.business.LoginBusiness;
import com.tuya.smart.login.base.presenter.LoginPresenter;
import com.tuya.smart.login.base.utils.AnimUtils;
import com.tuya.smart.login.base.utils.CountryUtils;
import com.tuya.smart.login.base.utils.KeyBoardUtils;
import com.tuya.smart.login.base.utils.LoginHomeHelper;
import com.tuya.smart.login.base.utils.TextParser;
import com.tuya.smart.login.base.view.ILoginHelperView;
import com.tuya.smart.login.base.view.ILoginView;
import com.tuya.smart.mistbase.MistConfigLoader;
import com.tuya.smart.mistbase.utils.TemplateActivityUtils;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sociallogin_api.ITuyaFacebookLogin;
import com.tuya.smart.sociallogin_api.ITuyaTwitterLogin;
import com.tuya.smart.socialloginmanager.SocialLoginManager;
import com.tuya.smart.utils.ProgressUtil;
import com.syteno.stencil.app.Wgine;
import com.syteno.stencil.utils.ActivityUtils;
import com.syteno.stencil.utils.PreferencesGlobalUtil;
import com.syteno.stencil.utils.PreferencesUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 登录功能样式二
 * 增加复选框, 增加登录方式按钮<br/>
 * 订制版：密码登录、验证码登录
 */

public class LoginController extends ItemController  implements ILoginHelperView, ILoginView{

    /**
     * Pixel height compared with the display height in initSocialLogin. A height strictly above
     * 1920 picks the small social layout, and 1920 is also the fallback when the screen size
     * cannot be read.
     */
    private final float SCREEN_EDGE = 1920f;// 屏幕分割点
    /**
     * Created once in the constructor with this controller as its view, so presenter results come
     * back through modelResult, setCountry and the loading callbacks.
     */
    private final LoginPresenter mLoginPresenter;// 登录presenter

    /**
     * Attached to router-based social requests so that onActivityResult can tell their results
     * apart from requests the presenter handles.
     */
    private final static int REQUEST_SOCIAL_CODE = 11;

    /**
     * Created lazily by the first agreement or privacy click, then reused.
     */
    private LoginBusiness mBusiness;
    protected Handler mHandler;
    protected Activity mActivity;  // 用于Activity弹跳
    protected Context mContext;
    /**
     * Set by onChange: 0 when the username parses as a number, 1 for an email, -1 otherwise.
     * onLogin passes it to the presenter, and check treats -1 as invalid input.
     */
    protected int loginType = -1;// 区分登录方式

    /**
     * These view fields stay null until the template fires the matching capture handler, such as
     * onLoginButtonView or edtPassword.
     */
    private MistButton mLoginBtn;// 登录按钮
    private MistTextFieldView edtUsername, edtPassword;    // 输入框
    private ImageView mClearImg, mClearPassword,passwordSecure; // 用户名或密码 清除按钮
    private ImageView mCheckView;// 复选框
    private TextView tvErrorMsg, tvAgreement; // 服务协议、隐私 ,错误信息提示


    /**
     * Either provider instance may be null, so initSocialLogin and onSocialClick test for null
     * before calling them.
     */
    ITuyaTwitterLogin iTuyaTwitterLogin = SocialLoginManager.getTwitterLoginInstance();// 推特
    ITuyaFacebookLogin iTuyaFacebookLogin = SocialLoginManager.getFacebookLoginInstance();// facebook

    /**
     * Single shared state map, keyed by the names the template binds to. Handlers mutate it in
     * place, and only some of them push it back with updateState.
     */
    private Map mUpdate = new HashMap();


    /**
     * Static, so it is shared by every instance of this controller. initialState resets it to
     * true, check sets it to the new checkbox state, and onChange ANDs it into the enable flag.
     */
    private static boolean pravicyAgree = true;

    /**
     * 构造方法
     *
     * @param item
     */
    public LoginController(MistItem item) {
        super(item);
        // The context comes from the template item. mActivity stays null unless that context is an
        // Activity, and initialState and tvAgreement both dereference mActivity.
        this.mContext = item.getMistContext().context;
        if (mContext instanceof Activity) {
            mActivity = (Activity) mContext;
        }
        //handler用于Activity的跳转、发消息做动画等
        mHandler = new Handler(mContext.getMainLooper());
        // The presenter receives this controller as both its context owner and its view callback
        // target.
        mLoginPresenter = new LoginPresenter(mContext, this);
    }

    // 初始化数据
    @Override
    public TemplateObject initialState() {
        TemplateObject templateObject = new TemplateObject();
        // A missing or non-Map bizData, or a wrong value type, is caught and printed. Only the
        // defaults set below it then reach the template.
        try {
            Map bizDatas = (Map) mistItem.getBizData();
            String username = (String) bizDatas.get("username");
            String countryCode = (String) bizDatas.get("countryCode");
            String countryName = (String) bizDatas.get("countryName");
            // A null or empty username becomes "", so the later trim() calls in onChange and
            // onLogin have a string to work on.
            if (TextUtils.isEmpty(username)) {
                username = "";
            }
            mUpdate.put("username", username);
            // Country values are also handed to the presenter so that the login request uses the
            // same region the screen shows.
            if (countryCode != null) {
                mUpdate.put("countryCode", countryCode);
                mLoginPresenter.setmCountryCode(countryCode);
            }
            if (countryName != null) {
                mUpdate.put("countryName", countryName);
                mLoginPresenter.setmCountryName(countryName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // An optional screen title passed in the intent extra "_title_" overrides the template's
        // title.
        String title = mActivity.getIntent().getStringExtra("_title_");
        if (title != null) {
            mUpdate.put("title", title);
        }
        // clearGone, isEnable and isCheck must be present from the start, because onChange,
        // switchPassword, onLoginButtonView and checkImage unbox them without a null check.
        mUpdate.put("clearGone", true);
        mUpdate.put("errorMsg", " ");// 注意为了避免跳动，在一开始默认一个空格
        // secure true means the password starts masked. switchPassword flips this flag.
        mUpdate.put("secure",true);
        //服务协议
        String privateUserAgree = mActivity.getString(R.string.ty_private_user_agree_tip) + " ";
        String serviceAgreement = mActivity.getString(R.string.service_agreement) + " ";
        String and = mActivity.getString(R.string.login_and) + " ";
        String privacy = mActivity.getString(R.string.privacy);
        // Joins the tip, the agreement label, the connector word and the privacy label with single
        // spaces, then appends " .".
        mUpdate.put("service_agreement", privateUserAgree + serviceAgreement + and + privacy + " .");
        // The button starts disabled until onChange validates input, while the agreement checkbox
        // starts ticked, matching pravicyAgree.
        mUpdate.put("isEnable", false);
        mUpdate.put("isCheck",true);
        pravicyAgree = true;

        // Copies every seeded key into the template object returned as the initial state.
        if (mUpdate != null && mUpdate.size() > 0) {
            templateObject.putAll(mUpdate);
        }
        return templateObject;
    }

    @Override
    public void initCountryForSocialLogin() {
        // Picks the social provider set from the SDK's account region: the domestic pair unless
        // the account is foreign.
        initSocialLogin(!TuyaSdk.isForeginAccount());
    }

    // 输入框改变调用的方法(可以不调用)
    public void onChange (NodeEvent event, Object params){
        //1.判断是否合法
        if (params != null) {
            // Any edit wipes the visible error and resets the stored errorMsg to a single space.
            // This needs tvErrorMsg to have been captured.
            tvErrorMsg.setText("");// 清除错误信息提示
            mUpdate.put("errorMsg", " ");// 清空错误信息提示
            //编辑的是哪一个edittext
            String key = (String) ((Map) params).get("key");
            if (event.view != null) {
                if(event.view instanceof  MistTextFieldView) {
                    //1.获取输入文本内容
                    String s = ((MistTextFieldView) event.view).getText().toString();
                    // Only the username loses its spaces, so "138 0000 0000" is stored as
                    // "13800000000". The password is stored exactly as typed.
                    if (key.equals("username")) {
                        if (s.contains(" ")) {
                            s = s.replace(" ", "");// 去掉空格
                        }
                    }

                    mUpdate.put(key, s);
                }
            }
            // Relies on initialState having stored a non-null username. trim drops leading and
            // trailing whitespace before validation.
            String name = ((String) mUpdate.get("username")).trim();
            String pwd = (String) mUpdate.get("password");
            if (name == null) {
                name = "";
            }
            if (pwd == null) {
                pwd = "";
            }

            boolean isEnable = false;
            // The previous flag is read here, but each branch below sets isEnable again.
            Boolean enable = (Boolean) mUpdate.get("isEnable");
            if (enable != null) {
                isEnable = enable;
            }

            // The button is enabled only when both fields are non-empty and the name is either an
            // email (loginType 1) or parses as a Long (loginType 0). For example, "13800000000"
            // parses as a phone number, while "abc" or a 20-digit number (above Long.MAX_VALUE)
            // throws and disables the button. When the parse fails, loginType is reset to -1.
            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(pwd)) {
                isEnable = false;
            } else {
                if (ValidatorUtil.isEmail(name)) {// 判断是否邮箱形式
                    loginType = 1;
                    isEnable = true;
                } else {  // 手机登录
                    try {
                        Long.valueOf(name);
                        isEnable = true;
                        loginType = 0;
                    } catch (Exception e) {
                        isEnable = false;
                        loginType = -1;
                    }
                }
            }

            // The value read here is replaced by the focus check that follows.
            boolean clearGone = (Boolean) mUpdate.get("clearGone");


            // The username clear icon is shown only while the field has focus and holds text. In
            // that case clearGone becomes true, so the key tracks visibility despite its name.
            if (name.length() > 0 &&  edtUsername.isFocused()) {
                clearGone = true;
                mClearImg.setVisibility(View.VISIBLE);

            } else {
                clearGone = false;
                mClearImg.setVisibility(View.GONE);

            }
            mUpdate.put("clearGone", clearGone);
            // The password clear icon and the eye icon follow the same rule, showing together only
            // while the focused password field holds text.
            if (pwd.length() > 0 && edtPassword.isFocused()) {
                mClearPassword.setVisibility(View.VISIBLE);
                passwordSecure.setVisibility(View.VISIBLE);
            } else {
                mClearPassword.setVisibility(View.GONE);
                passwordSecure.setVisibility(View.GONE);
            }

            // An unticked agreement checkbox keeps the button disabled even for valid input, for
            // example a good email and password with pravicyAgree false.
            isEnable =  isEnable & pravicyAgree;


            // The stored flag is what onLogin checks, and the drawable only shows that flag.
            // onChange does not call updateState.
            mUpdate.put("isEnable", isEnable);
            mLoginBtn.setBackgroundResource(isEnable ? R.drawable.login_bg_dark_blue_style2 : R.drawable.login_bg_dark_disable_style2);
        }

    }



    // 登录
    public void onLogin(NodeEvent event, Object params) {
        Boolean enable = (Boolean) mUpdate.get("isEnable");
        // Taps on a disabled button do nothing, because the login runs only when the last computed
        // flag is true.
        if (enable != null && enable.booleanValue()) {
            String username = ((String) mUpdate.get("username")).trim();
            String password = (String) mUpdate.get("password");
            // loginType 0 records the phone platform. Any other value records the mail platform.
            if (loginType == 0) {
                PreferencesGlobalUtil.set("platform_key", "platform_phone");
            } else {
                PreferencesGlobalUtil.set("platform_key", "platform_mail");
            }
            // This loading indicator is hidden again in modelResult for what 15 or
            // MSG_LOGIN_FAILURE.
            ProgressUtil.showLoading(event.context.context, R.string.logining);
            // Sends the trimmed username. The presenter reports the outcome through modelResult.
            mLoginPresenter.login(username, password, loginType);
        }
    }



    // 获取焦点-选择国家区号
    public void selectCountryCode(NodeEvent event, Object params){
        // The presenter drives country selection. Its result comes back through setCountry or
        // onActivityResult.
        mLoginPresenter.selectCountry();
    }

    // 点击返回按钮
    public void onBack(NodeEvent event, Object params){
        if (mContext instanceof Activity) {
            ((Activity) mContext).onBackPressed();
        }
    }

    public void switchPassword(NodeEvent event, Object params){
        // A missing "secure" value counts as false. wasSecure is the value before the toggle, and
        // true means the password was masked.
        Boolean secure = (Boolean)mUpdate.get("secure");
        boolean wasSecure = secure == null?false:secure;
        mUpdate.put("secure",!wasSecure);
        boolean clearGone = (Boolean) mUpdate.get("clearGone");

        // The username clear icon is shown here whenever a username exists, whatever the focus.
        String uName = (String)mUpdate.get("username");
        if(!TextUtils.isEmpty(uName)){
            mClearImg.setVisibility(View.VISIBLE);
        }else{
            mClearImg.setVisibility(View.GONE);
        }


        // wasSecure false means the password was visible, so it is masked again. Otherwise it is
        // shown as plain text.
        if(!wasSecure){
            passwordSecure.setImageResource(R.drawable.login_password_off);
            edtPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }else{
            passwordSecure.setImageResource(R.drawable.login_password_on);
            edtPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
        // Moves the cursor to the end of the password after the transformation method changes.
        edtPassword.setSelection(edtPassword.getText().toString().length());
    }


    // 验证码登录
    public void smsLogin(NodeEvent event, Object params) {
        // Builds a Serializable map for AccountInputActivity under the extra "obj", carrying mode
        // 2, the SMS title, the current username and the country. HashMap is Serializable, so the
        // cast holds.
        Map map = new HashMap();
        map.put("mode", 2);
        map.put("title", mContext.getString(R.string.ty_login_sms));
        map.put("username", mUpdate.get("username"));
        map.put("mode", 2);
        map.put("countryName", mUpdate.get("countryName"));
        map.put("countryCode", mUpdate.get("countryCode"));
        Intent intent = new Intent(mContext, AccountInputActivity.class);
        intent.putExtra("obj", (Serializable) map);
        // Casts the context to Activity, so this handler requires an Activity context.
        ActivityUtils.startActivity((Activity) mContext, intent, 0, false);
    }


    // 忘记密码
    public void forgetPassword(NodeEvent event, Object params) {
        // Carries the typed username and country to the forgot-password screen. That screen's
        // template name comes from the loaded mist configuration, and it opens in style2.
        Map map = new HashMap();
        map.put("username", mUpdate.get("username"));
        map.put("countryName", mUpdate.get("countryName"));
        map.put("countryCode", mUpdate.get("countryCode"));
        TemplateActivityUtils.gotoActivity(ForgetPasswordActivity.class, (Activity) event.context.context,
                event.context.context.getString(R.string.ty_login_forget_keyword), MistConfigLoader.getInstance().getBean().getFoundPassword().getName(), "",
                map, false, false, "style2", 0);
    }

    /**
     * 重置返回数据的国家名称、国家码
     * @param countryName
     * @param countryCode
     * @param iso
     * @param isFirst
     */
    @Override
    public void setCountry(String countryName, String countryCode, String iso, boolean isFirst) {
        L.i("LoginController", "setCountry  name:"+countryName+"   code:"+countryCode);
        // Both values replace what initialState seeded, so later SMS and forgot-password launches
        // carry the newly chosen country.
        mUpdate.put("countryName", countryName);
        mUpdate.put("countryCode",countryCode);
        // When isFirst is true, the map is changed but not pushed to the template until the next
        // updateState.
        if(isFirst == false)
            updateState(mUpdate);
    }

    @Override
    public void modelResult(int what, Result result) {
        // Both codes end the loading state. For MSG_LOGIN_FAILURE, the error text from the result
        // is shown and the button is re-enabled.
        switch (what) {
            // what 15 ends the loading started in onLogin and stores 0 under login_from.
            case 15:
                ProgressUtil.hideLoading();
                PreferencesUtil.set("login_from", 0);
                break;

            case LoginPresenter.MSG_LOGIN_FAILURE:
                ProgressUtil.hideLoading();

                mUpdate.put("errorMsg", result.error);
                mUpdate.put("isEnable", true);

                // The error code decides which field shakes: an illegal mobile or email code
                // shakes the username field, and any other error shakes the password field.
                String errorCode = result.getErrorCode();
                if ("USER_MOBILE_ILLEGAL".equals(errorCode) || "USER_EMAIL_ILLEGAL".equals(errorCode)) {
                    AnimUtils.startShakeByPropertyAnim(edtUsername);
                } else {
                    AnimUtils.startShakeByPropertyAnim(edtPassword);
                }
                // Pushes the map so that the template displays the error text and the re-enabled
                // state.
                updateState(mUpdate);
                break;

        }
    }

    /**
     * 重载空方法
     */
    @Override
    public void stop() {

    }

    @Override
    public String getUserName() {
        // Returns the stored username with spaces removed but not trimmed. onLogin trims its own
        // copy.
        return (String) mUpdate.get("username");
    }

    @Override
    public String getPassword() {
        return (String) mUpdate.get("password");
    }

    @Override
    public void showLoginLoading() {
    }

    @Override
    public void hideLoginLoading() {
        ProgressUtil.hideLoading();
    }

    @Override
    public void showLoading() {
        ProgressUtil.showLoading(mContext, R.string.loading);
    }

    @Override
    public void hideLoading() {
        ProgressUtil.hideLoading();
    }

    /**
     * For each of two providers it builds a map with attr, drawable, tag and contentDesc, keeps
     * only the available ones in the social list, and chooses between the large and small layout
     * flags. Each branch also switches the server region before the list is built.
     */
    protected void initSocialLogin(boolean isChina) {

        List socialLoginData = new ArrayList();
        String [] drawable;
        String [] tag;
        String [] desc;
        boolean [] show;

        // In the domestic branch, QQ and WeChat count as available only when their app key strings
        // are non-empty and the social login manager class can be loaded.
        if (isChina) {
            boolean qq = isExist(R.string.qqAppKey);
            boolean wx = isExist(R.string.wxAppKey);

            try {
                // Class.forName either returns a class or throws, and the ClassNotFoundException
                // path hides both buttons.
                if (Class.forName("com.tuya.smart.sociallogin.manager.SocialLoginManager") == null) {
                    wx = false;
                    qq = false;
                }
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                wx = false;
                qq = false;
            }
            show = new boolean[]{qq, wx};
            drawable = new String[]{"login_qq_style2", "login_wechat_style2"};
            tag = new String[]{"social_qq", "social_wechat"};
            desc = new String[]{mContext.getString(R.string.auto_test_login_QQ), mContext.getString(R.string.auto_test_login_weixin)};
            Wgine.switchServer(TuyaSmartNetWork.RegionConfig.AY.name());
        } else {
            // In the foreign branch, each provider is available only when its SDK instance exists
            // and reports support for the current activity.
            show = new boolean[]{null != iTuyaTwitterLogin?iTuyaTwitterLogin.supportTwitter(mActivity):false, null != iTuyaFacebookLogin?iTuyaFacebookLogin.supportFacebook(mActivity):false};
            drawable = new String[]{"login_twitter_style2", "login_facebook_style2"};
            tag = new String[]{"social_twitter", "social_facebook"};
            Wgine.switchServer(TuyaSmartNetWork.RegionConfig.AZ.name());
            desc = new String[]{mContext.getString(R.string.auto_test_login_facebook), mContext.getString(R.string.auto_test_login_twitter)};
        }
        boolean noneHas = true;

        // The show, drawable, tag and desc arrays are matched by index. For example, with only the
        // second foreign provider supported, the list holds one entry tagged social_facebook at
        // position 0.
        for (int i = 0; i < show.length; i++) {
            Map socialLogin = new HashMap();
            socialLogin.put("attr", show[i]);
            if(show[i])noneHas = false;
            socialLogin.put("drawable", drawable[i]);
            socialLogin.put("tag", tag[i]);
            socialLogin.put("contentDesc", desc[i]);

            if (show[i]) {
                socialLoginData.add(socialLogin);
            }
        }
        // Starts at SCREEN_EDGE, so if reading the screen size fails the screen counts as not
        // large.
        float height = SCREEN_EDGE;
        try {
            int[] dis = getScreenSize(mContext);
            height = dis[1];
        } catch (Exception e) {

        }
        // For example, a 2340-pixel-tall display gives largeScreen true, so smallSocial is true
        // and largeSocial false. A height of 1920 or less reverses the two.
        boolean largeScreen = height > SCREEN_EDGE;
        // When no provider is available, both flags are set true.
        if(noneHas){
            mUpdate.put("largeSocial",noneHas);
            mUpdate.put("smallSocial",noneHas);
        }else{
            mUpdate.put("largeSocial",!largeScreen);
            mUpdate.put("smallSocial",largeScreen);
        }
        // The list order defines the indexes that onSocialClick receives.
        mUpdate.put("social", socialLoginData);
    }

    private boolean isExist(int key1) {
        // True when the string resource for the given id is non-empty.
        return !TextUtils.isEmpty(mistItem.getMistContext().context.getString(key1));
    }

    private boolean isExist(int key1, int key2) {
        // Two-key variant: both string resources must be non-empty.
        return !TextUtils.isEmpty(mistItem.getMistContext().context.getString(key1))
                && !TextUtils.isEmpty(mistItem.getMistContext().context.getString(key2));
    }


    public void onSocialClick(NodeEvent event, Object params){
        if (params != null) {
            // params is a position in the social list built by initSocialLogin, so it counts only
            // the providers that are shown.
            int index = (Integer)params;
            List data = (List)mUpdate.get("social");
            Map value = (Map)data.get(index);
            String tag = (String)value.get("tag");
            UrlBuilder urlBuilder = UrlRouter.makeBuilder(this.mistItem.getMistContext().context, "social").putString("platform_key", tag);
            Bundle bundle = new Bundle();
            // Pairs seven resource ids with bundle keys by position. Each string is read and added
            // for every provider, whichever one was tapped.
            int[] keys = new int[]{R.string.wxAppKey, R.string.qqAppKey, R.string.twAppKey, R.string.twAppSecret, R.string.instagram_client_id, R.string.instagram_client_secret, R.string.instagram_redirect_uri};
            String[] bundleKeys = new String[]{"wx_app_id", "qq_app_id", "twitter_key", "twitter_secret", "instagram_id", "instagram_secret", "instagram_uri"};

            for(int i = 0; i < keys.length; ++i) {
                int keyRes = keys[i];
                bundle.putString(bundleKeys[i], this.mistItem.getMistContext().context.getString(keyRes));
            }

            urlBuilder.setRequestCode(REQUEST_SOCIAL_CODE);
            urlBuilder.putExtras(bundle);
            // Twitter and Facebook go straight to their SDK with the current country code, so the
            // built router request is not executed for them. Other tags run the router with
            // REQUEST_SOCIAL_CODE, and the result returns to onActivityResult.
            if ("social_twitter".equals(tag)) {
                if(iTuyaTwitterLogin != null)
                    iTuyaTwitterLogin.twitterLogin((Activity) mContext, (String) mUpdate.get("countryCode"));
            }else if ("social_facebook".equals(tag)) {
                if(iTuyaFacebookLogin != null)
                    iTuyaFacebookLogin.facebookLogin((Activity) mContext, (String) mUpdate.get("countryCode"));
            }else{
                UrlRouter.execute(urlBuilder);
            }

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_SOCIAL_CODE:
                // A successful router social login continues through LoginHomeHelper. Any other
                // result code for this request is ignored.
                if (resultCode == Activity.RESULT_OK) {
                    LoginHomeHelper.login(mContext);
                }
                break;
            default:
                // Every other request code is forwarded to the presenter unchanged.
                mLoginPresenter.onActivityResult(requestCode, resultCode, data);
        }
    }

    // 登录按钮
    public void onLoginButtonView(NodeEvent event, Object params) {
        if (event.view != null) {
            //获取登录按钮View
            mLoginBtn = (MistButton) event.view;
            Boolean isEnable = (Boolean) mUpdate.get("isEnable");
            mLoginBtn.setBackgroundResource(isEnable ? R.drawable.login_bg_dark_blue_style2: R.drawable.login_bg_dark_disable_style2);
        }
    }


    // 清除用户名中的文本
    public void onLoginClear(NodeEvent event, Object params) {
        if (event.view != null) {
            // The clear icon starts hidden. onChange and the username focus listener later reveal
            // it.
            mClearImg = (ImageView) event.view;
            String username = (String) mUpdate.get("username");
            mClearImg.setVisibility(View.GONE);
        }
    }

    // 清除密码中的文本
    public void imgClearPassword(NodeEvent event, Object params) {
        if (event.view != null) {
            // The password clear icon starts hidden. onChange and the password focus listener
            // later reveal it.
            mClearPassword = (ImageView) event.view;
            String pwd = (String) mUpdate.get("password");
            mClearPassword.setVisibility(View.GONE);
        }
    }

    // 显示错误信息(登录错误，验证码错误等信息)
    public void tvErrorMsg(NodeEvent event, Object params) {
        if (event.view != null) {
            tvErrorMsg = (TextView) event.view;
            // Error text uses a fixed orange color at 13dip, whatever the template style says.
            tvErrorMsg.setTextColor(Color.parseColor("#E45100"));
            tvErrorMsg.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        }
    }

    // 隐藏键盘
    public void hideIMM() {
        // Hides the keyboard using the item view's window token. HIDE_NOT_ALWAYS leaves a keyboard
        // that was forced open by the user visible, and nothing happens when the item view is
        // missing.
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        //失去焦点
        if (mistItem.getItemView() != null) {
            imm.hideSoftInputFromWindow(mistItem.getItemView().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    // 删除输入框中的内容
    public void clearUname(NodeEvent event, Object params){
        // Clears both the stored value and the field, so the map and the field agree even before
        // onChange runs.
        mUpdate.put("username","");
        edtUsername.setText("");
    }

    // 删除密码输入框中的内容
    public void clearPassword(NodeEvent event, Object params){
        // Clears both the stored password and the field in the same way as clearUname.
        mUpdate.put("password","");
        edtPassword.setText("");
    }


    // 密码输入框框
    public void edtPassword(NodeEvent event, Object params){
        if (event.view != null) {
            //获取密码输入框
            edtPassword = (MistTextFieldView) event.view;

            edtPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // The listener returns early until the clear icon has been captured, because
                    // the template may create the views in any order.
                    if (mClearPassword == null) {
                        return;
                    }
                    // Gaining focus shows both icons only when text exists. Losing focus always
                    // hides both.
                    if (hasFocus) {
                        String pwd = edtPassword.getText().toString();
                        if (pwd.length() > 0) {
                            mClearPassword.setVisibility(View.VISIBLE);
                            passwordSecure.setVisibility(View.VISIBLE);
                        }
                    } else {
                        mClearPassword.setVisibility(View.GONE);
                        passwordSecure.setVisibility(View.GONE);
                    }
                }
            });

            edtPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // The GO key only hides the keyboard and consumes the action. It does not
                    // start a login. Other actions return false so default handling continues.
                    if (actionId == EditorInfo.IME_ACTION_GO) {
                        KeyBoardUtils.hideSoftKeyboard((Activity) mContext);
                        return true;
                    }
                    return false;
                }
            });


        }
    }


    // 用户名输入框
    public void edtUsername(NodeEvent event, Object params){
        if (event.view != null) {
            //获取用户名框
            edtUsername = (MistTextFieldView) event.view;
            /*
             * 用户名输入框获取焦点监听
             */
            edtUsername.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (mClearImg == null) {
                        return;
                    }
                    if (hasFocus) {
                        String username = edtUsername.getText().toString();
                        if (username.length() > 0) {
                            mClearImg.setVisibility(View.VISIBLE);

                        }
                    } else {
                        mClearImg.setVisibility(View.GONE);
                    }
                }
            });


        }
    }

    // 改变密码显示/隐藏(点击小眼睛)
    public void passwordSecure(NodeEvent event, Object params){
        if (event.view != null) {
            passwordSecure = (ImageView) event.view;
            // The eye icon starts hidden. It appears with the password clear icon when the focused
            // password field has text.
            passwordSecure.setVisibility(View.GONE);
        }
    }


    // 复选框 - 服务协议与隐私说明
    public void tvAgreement(NodeEvent event, Object params){

        // The view is captured only on the first event. Later events rebuild the text into the
        // same view.
        if(tvAgreement == null){
            tvAgreement = (TextView)event.view;
        }
        SpannableStringBuilder content = new SpannableStringBuilder();
        String privateUserAgree = mActivity.getString(R.string.ty_private_user_agree_tip) + " ";
        String serviceAgreement = mActivity.getString(R.string.service_agreement);
        String privacy = mActivity.getString(R.string.privacy);
        content.append(privateUserAgree + serviceAgreement + privacy);
        TextParser textParser = new TextParser();
        // The text is built in four segments at size 13: the tip, the clickable service agreement,
        // the connector word, and the clickable privacy label.
        textParser.append(privateUserAgree,13, event.context.context.getResources().getColor(R.color.device_subtitle_font));
        textParser.append(serviceAgreement, 13, event.context.context.getResources().getColor(R.color.color_22242C), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap first requests the agreement from the network. The page opens only if that
                // request succeeds.
                onTuyaServiceAgreement(event.context.context);
            }
        });
        textParser.append(" " + mActivity.getString(R.string.login_and) + " ", 13,event.context.context.getResources().getColor(R.color.device_subtitle_font));
        textParser.append(privacy, 13, event.context.context.getResources().getColor(R.color.color_22242C), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTuyaAgreement(event.context.context);
            }
        });
        // Renders the four segments into the captured view, including the click handlers on the
        // two labels.
        textParser.parse(tvAgreement);
    }


    /**
     * Fetches the service agreement for the stored country code. Only on success does it open a
     * fixed agreement page through the router, titled with the service agreement string; a failure
     * is only logged.
     */
    public void onTuyaServiceAgreement(final Context mContext) {
        if (mBusiness == null) {
            mBusiness = new LoginBusiness();
        }
        String countryCode = CountryUtils.getCountryData(mContext).getCountryCode();
        mBusiness.getServiceAgreement(countryCode, new Business.ResultListener<String>() {

            @Override
            public void onFailure(BusinessResponse busResponse, String bizResult, String apiName) {
                L.e("LoginController", "getServiceAgreement onFailure:" + busResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse busResponse, String bizResult, String apiName) {
                JSONObject commonConfigBean = JSONObject.parseObject(busResponse.getResult());
                Bundle bundle = new Bundle();
                bundle.putString("Title", mContext.getString(R.string.service_agreement));
                UrlRouter.execute(mContext, "https://images.cloud.example/app/html/Service_Agreement_ch.html", bundle);
            }

        });
    }


    /**
     * Fetches the common config for the stored country code. On success it caches the FAQ value
     * and opens a fixed privacy page titled with the privacy string, and a failure is only logged.
     */
    public void onTuyaAgreement(final Context mContext) {
        if (mBusiness == null) {
            mBusiness = new LoginBusiness();
        }
        String countryCode = CountryUtils.getCountryData(mContext).getCountryCode();
        mBusiness.getNetPrivate(countryCode, new Business.ResultListener<CommonConfigBean>() {
            @Override
            public void onFailure(BusinessResponse busResponse, CommonConfigBean bizResult, String apiName) {
                L.e("Guide", "get netprivate error");
            }

            @Override
            public void onSuccess(BusinessResponse busResponse, CommonConfigBean bizResult, String apiName) {
                String old_faq = PreferencesUtil.getString("common_config_faq");
                String faq = bizResult.getFaq();
                // TextUtils.equals treats two nulls as equal, so the preference is written only
                // when the FAQ value actually changes.
                if (!TextUtils.equals(old_faq, faq)) {
                    PreferencesUtil.set("common_config_faq", faq);
                }
                if (!TextUtils.isEmpty("https://images.cloud.example/app/html/Speaker_Privacy.html")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("Title", mContext.getString(R.string.privacy));
                    UrlRouter.execute(mContext, "https://images.cloud.example/app/html/Speaker_Privacy.html", bundle);
                }
            }
        });
    }

    // 选择框 - 设置选择框图片
    public void checkImage(NodeEvent event, Object params){
        if (event.view instanceof ImageView) {
            // Events whose view is not an ImageView are ignored. The icon reflects the stored
            // isCheck, which initialState seeds as true.
            mCheckView = (ImageView) event.view;
            Boolean isCheck = (Boolean) mUpdate.get("isCheck");
            mCheckView.setImageResource(!isCheck ? R.drawable.login_privacy_uncheck_style1 :R.drawable.login_privacy_check_style1);
        }
    }

    // 选择框自身-监听是否点击
    public void check(NodeEvent event, Object params){
        Boolean isCheck = (Boolean) mUpdate.get("isCheck");
        // isCheck holds the state before the tap, so pravicyAgree and the stored flag take the
        // opposite value. For example, ticked (true) becomes false, and the button is disabled.
        pravicyAgree = !isCheck;

        if(isCheck == null){
            pravicyAgree = false;
            isCheck = false;
        }

        mUpdate.put("isCheck", !isCheck);

        String uName = (String) mUpdate.get("username");
        String pSw = (String) mUpdate.get("password");
        boolean enable = false;
        // Enables the button only if the last onChange left a valid loginType, both fields are
        // non-empty, and the box is now ticked. The username format is not checked again here.
        if(loginType != -1 && !TextUtils.isEmpty(uName) && !isCheck && !TextUtils.isEmpty(pSw)){
            enable = true;
        }
        mUpdate.put("isEnable",enable);

        // Both the checkbox icon and the button background follow the new state. Neither is pushed
        // through updateState.
        mCheckView.setImageResource(!isCheck ? R.drawable.login_privacy_check_style1 : R.drawable.login_privacy_uncheck_style1);
        mLoginBtn.setBackgroundResource(((loginType != -1 && !TextUtils.isEmpty(uName) &&
                !TextUtils.isEmpty(pSw) && !isCheck)) ?
                R.drawable.login_bg_dark_blue_style2 : R.drawable.login_bg_dark_disable_style2);
    }

    /**
     * 获取当前手机的分辨率
     * @param context
     * @return  size[0]为宽度； size[1]为高度；
     */
    public static int[] getScreenSize(Context context){
        // Reads the default display's metrics and returns {widthPixels, heightPixels}.
        // initSocialLogin uses only the height, at index 1.
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        int[] size = new int[]{ outMetrics.widthPixels, outMetrics.heightPixels};
        return size;
    }
}
