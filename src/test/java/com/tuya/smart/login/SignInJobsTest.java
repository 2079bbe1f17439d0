package com.tuya.smart.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.mobile.speaker.Speakers;
import com.tuya.smart.api.module.ModuleApp;
import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.cloud.Cloud;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.login.base.activity.AccountInputActivity;
import com.tuya.smart.login.base.activity.CountryListActivity;
import com.tuya.smart.login.base.activity.DataAreaSelectActivity;
import com.tuya.smart.login.base.activity.GuideActivity;
import com.tuya.smart.login.base.activity.LoginActivity;
import com.tuya.smart.login.base.activity.PasswordInputActivity;
import com.tuya.smart.login.base.activity.RegisterActivity;
import com.tuya.smart.login.base.activity.VerificationCodeInputActivity;
import com.tuya.smart.login.base.presenter.PasswordInputPresenter;
import com.tuya.smart.login.base.utils.VerificationCodeView;
import com.tuya.speaker.AppStart;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * The sign-in jobs from the route that the app's gate opens for a signed-out user
 * ("login_registerstyle1"), through the screens and the user SDK stand-in, to where a signed-in
 * user goes on ("scan" with no speaker yet).
 */
@RunWith(RobolectricTestRunner.class)
public class SignInJobsTest {

    /** The targets that the sign-in hands on to, as routed. */
    private final List<String> routed = new ArrayList<>();

    @Before
    public void signedOut() {
        TuyaHomeSdk.getUserInstance().removeUser();
        ModuleApp recorder = new ModuleApp() {
            @Override
            public void route(Context context, String target, Bundle bundle, int requestCode) {
                routed.add(target);
            }
        };
        UrlRouter.addModule(recorder, "scan", "main");
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static void idle() {
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    }

    /** The next activity started, built and shown. */
    private static <T extends Activity> T next(Class<T> type) {
        idle();
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertNotNull("nothing started, expected " + type.getSimpleName(), intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    private static GuideActivity guide() {
        UrlRouter.execute(new UrlBuilder(app(), "login_registerstyle1"));
        return next(GuideActivity.class);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
        idle();
    }

    private static void click(View view) {
        view.performClick();
        idle();
    }

    private static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String lastCode() {
        List<Cloud.Message> sent = Cloud.get().outbox();
        return sent.get(sent.size() - 1).code;
    }

    private static void typeCode(Activity activity, String code) {
        VerificationCodeView view = activity.findViewById(R.id.verification_code);
        ((EditText) view.getChildAt(0)).setText(code);
        idle();
    }

    private static String newEmail() {
        return "login" + System.nanoTime() + "@example.com";
    }

    private static String newPhone() {
        return String.valueOf(2000000000L + System.nanoTime() % 1000000000L);
    }

    /** An account registered at the cloud, signed out. */
    private static void registered(String account, String password) throws Exception {
        Cloud.get().register("1", account, password, Cloud.get().sendVerifyCode("1", account, Cloud.CODE_REGISTER));
    }

    private LoginActivity loginScreen() {
        click(guide(), R.id.btn_login);
        return next(LoginActivity.class);
    }

    private void signIn(LoginActivity login, String account, String password) {
        type(login, R.id.edt_username, account);
        type(login, R.id.edt_password, password);
        if (!((android.widget.ToggleButton) login.findViewById(R.id.tgl_agree_privacy)).isChecked()) {
            click(login, R.id.ll_tgl_agree);
        }
        assertTrue(login.findViewById(R.id.btn_login).isEnabled());
        click(login, R.id.btn_login);
    }

    @Test
    public void guideShowsSignInAndRegister() {
        GuideActivity guide = guide();
        List<String> texts = AppStart.visibleTexts(guide);
        assertTrue(texts.toString(), texts.contains("Log In"));
        assertTrue(texts.toString(), texts.contains("Register"));
    }

    @Test
    public void registerByEmailThenSignInGoesToScan() {
        click(guide(), R.id.btn_register);
        RegisterActivity register = next(RegisterActivity.class);
        // Outside China the e-mail tab comes first.
        View tab = ((ViewGroup) register.findViewById(R.id.vp_foreign)).getChildAt(0);
        String email = newEmail();
        ((EditText) tab.findViewById(R.id.edt_account)).setText(email);
        click(tab.findViewById(R.id.ll_tgl_agree));
        assertTrue(tab.findViewById(R.id.btn_register).isEnabled());
        click(tab.findViewById(R.id.btn_register));

        VerificationCodeInputActivity code = next(VerificationCodeInputActivity.class);
        typeCode(code, lastCode());
        PasswordInputActivity password = next(PasswordInputActivity.class);
        type(password, R.id.edt_password, "secret123");
        click(password, R.id.btn_complate);
        idle();
        assertTrue(TuyaHomeSdk.getUserInstance().isLogin());
        assertEquals(email, TuyaHomeSdk.getUserInstance().getUser().getEmail());
        assertEquals("scan", routed.get(routed.size() - 1));

        TuyaHomeSdk.getUserInstance().removeUser();
        routed.clear();
        signIn(loginScreen(), email, "secret123");
        idle();
        assertTrue(TuyaHomeSdk.getUserInstance().isLogin());
        assertEquals(List.of("scan"), routed);
    }

    @Test
    public void wrongPasswordShowsTheErrorAndStaysSignedOut() throws Exception {
        String email = newEmail();
        registered(email, "secret123");
        LoginActivity login = loginScreen();
        signIn(login, email, "wrong999");
        assertEquals("The password is wrong", text(login, R.id.tv_error_msg));
        assertFalse(TuyaHomeSdk.getUserInstance().isLogin());
        assertTrue(routed.isEmpty());

        // An empty account is refused before any request: the button stays off.
        type(login, R.id.edt_username, "");
        assertFalse(login.findViewById(R.id.btn_login).isEnabled());
    }
}
