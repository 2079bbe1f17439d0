/*
 * Walks the login module's screens as a user would. Each screen is reached by taking the intent
 * Robolectric recorded as started and building that activity with next, then typing into fields
 * and clicking, with the main looper idled after each step. Accounts and codes come from Cloud,
 * which registers accounts, sends verification codes and keeps an outbox the tests read codes
 * from. A flow's outcome is checked by the SDK's login state and by the targets a recording router
 * module collects. Later tests check the password rule and the error paths.
 */
package com.tuya.smart.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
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
import com.tuya.smart.android.network.TuyaSmartNetWork;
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
import com.tuya.speaker.LauncherActivity;

import org.junit.After;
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
 * The sign-in jobs from the app's start, signed out (splash, Agree, the gate's guide screen), through
 * the screens and the user SDK stand-in, to where a signed-in
 * user goes on ("scan" with no speaker yet).
 */
@RunWith(RobolectricTestRunner.class)
public class SignInJobsTest {

    /** The targets that the sign-in hands on to, as routed. */
    private final List<String> routed = new ArrayList<>();

    /**
     * JUnit makes a new instance for each test, so routed starts empty. The recorder is registered
     * for "scan" and "main", so the tests can see which target a flow hands on to.
     */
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

    /** The screens built, destroyed at the end so that the code screen's resend ticker stops. */
    private static final List<org.robolectric.android.controller.ActivityController<?>> built = new ArrayList<>();

    /** The SDK stand-in is static: the next tests start signed out, in the locale's region. */
    @After
    public void leaveSignedOut() {
        // Pause, stop and destroy run in lifecycle order. The list is static, so it is cleared
        // afterwards to avoid destroying the same screens again in the next test.
        for (org.robolectric.android.controller.ActivityController<?> controller : built) {
            controller.pause().stop().destroy();
        }
        built.clear();
        TuyaHomeSdk.getUserInstance().removeUser();
        TuyaSmartNetWork.setRegion(null);
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static void idle() {
        // Tasks delayed longer than two seconds stay queued.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    }

    /** The next activity started, built and shown. */
    private static <T extends Activity> T next(Class<T> type) {
        idle();
        // getNextStartedActivity removes the oldest recorded start, so each call consumes one
        // intent; the assertions fail if nothing started or a different class started.
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertNotNull("nothing started, expected " + type.getSimpleName(), intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup takes the activity through create, start and resume. The controller is kept in
        // built so that @After can destroy it.
        org.robolectric.android.controller.ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        built.add(controller);
        T activity = controller.get();
        idle();
        return activity;
    }

    /** The app's start, signed out: the splash, its Agree, and the screen that the gate opens. */
    private static GuideActivity guide() {
        Activity splash = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // AppStart.click returns whether a view with that text was found and clicked.
        assertTrue(AppStart.click(splash, "Agree"));
        Activity shown = AppStart.follow(splash);
        assertTrue(shown.getClass().getName(), shown instanceof GuideActivity);
        return (GuideActivity) shown;
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
        // Idling lets the text watchers' effects, such as a button becoming enabled, settle before
        // the next step.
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

    private static TextView textView(View view, String text) {
        // This is the same search as the web tests' find, but without the shown check, so hidden
        // views can also match.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = textView(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String lastCode() {
        // The outbox persists across tests, so the newest entry is the code the current flow just
        // caused; an empty outbox makes get throw.
        List<Cloud.Message> sent = Cloud.get().outbox();
        return sent.get(sent.size() - 1).code;
    }

    private static void typeCode(Activity activity, String code) {
        VerificationCodeView view = activity.findViewById(R.id.verification_code);
        ((EditText) view.getChildAt(0)).setText(code);
        idle();
    }

    private static String newEmail() {
        // nanoTime keeps each address distinct, since the cloud's accounts persist from one test
        // to the next.
        return "login" + System.nanoTime() + "@example.com";
    }

    private static String newPhone() {
        // For a non-negative nanoTime this yields a ten-digit number from 2000000000 to
        // 2999999999; for example, a remainder of 123456789 gives 2123456789.
        return String.valueOf(2000000000L + System.nanoTime() % 1000000000L);
    }

    /** An account registered at the cloud, signed out. */
    private static void registered(String account, String password) throws Exception {
        // Registers under country code "1" with the code the cloud returns for a register request;
        // the account stays signed out.
        Cloud.get().register("1", account, password, Cloud.get().sendVerifyCode("1", account, Cloud.CODE_REGISTER));
    }

    private LoginActivity loginScreen() {
        click(guide(), R.id.btn_login);
        return next(LoginActivity.class);
    }

    private void signIn(LoginActivity login, String account, String password) {
        type(login, R.id.edt_username, account);
        type(login, R.id.edt_password, password);
        // Clicking the row toggles the agreement, so it is clicked only while unchecked; otherwise
        // a second sign-in on the same screen would uncheck it.
        if (!((android.widget.ToggleButton) login.findViewById(R.id.tgl_agree_privacy)).isChecked()) {
            click(login, R.id.ll_tgl_agree);
        }
        // The button must be enabled before the click, or the click would do nothing silently.
        assertTrue(login.findViewById(R.id.btn_login).isEnabled());
        click(login, R.id.btn_login);
    }

    @Test
    public void signInBySmsCode() throws Exception {
        String phone = newPhone();
        registered(phone, "secret123");
        click(loginScreen(), R.id.tv_sms_login);
        AccountInputActivity account = next(AccountInputActivity.class);
        type(account, R.id.edt_account, phone);
        click(account, R.id.btn_complate);
        VerificationCodeInputActivity code = next(VerificationCodeInputActivity.class);
        typeCode(code, lastCode());
        assertTrue(TuyaHomeSdk.getUserInstance().isLogin());
        assertEquals(phone, TuyaHomeSdk.getUserInstance().getUser().getMobile());
        // List.of equality also proves that "scan" was routed exactly once, and that "main" never
        // was.
        assertEquals(List.of("scan"), routed);
    }

    @Test
    public void resetForgottenPasswordThenSignInWithIt() throws Exception {
        String email = newEmail();
        registered(email, "secret123");
        LoginActivity login = loginScreen();
        type(login, R.id.edt_username, email);
        click(login, R.id.tv_forget_password);
        AccountInputActivity account = next(AccountInputActivity.class);
        // The forgotten-password screen carries the typed address over.
        assertEquals(email, text(account, R.id.edt_account));
        click(account, R.id.btn_complate);
        VerificationCodeInputActivity code = next(VerificationCodeInputActivity.class);
        typeCode(code, lastCode());
        PasswordInputActivity password = next(PasswordInputActivity.class);
        type(password, R.id.edt_password, "newpass456");
        click(password, R.id.btn_complate);
        // Resetting the password does not sign the user in.
        assertFalse(TuyaHomeSdk.getUserInstance().isLogin());

        // Back on the sign-in screen with the account filled in; the old password is refused.
        LoginActivity again = next(LoginActivity.class);
        assertEquals(email, text(again, R.id.edt_username));
        // signIn sees the toggle already set here, so only the retyped password differs in the
        // second attempt.
        signIn(again, email, "secret123");
        assertFalse(TuyaHomeSdk.getUserInstance().isLogin());
        type(again, R.id.edt_password, "newpass456");
        click(again, R.id.btn_login);
        assertTrue(TuyaHomeSdk.getUserInstance().isLogin());
        assertEquals(List.of("scan"), routed);
    }

    @Test
    public void chooseTheCountryCode() {
        LoginActivity login = loginScreen();
        click(login, R.id.rl_country_code);
        idle();
        // The country list is built by hand rather than with next, because the test must hand its
        // result back to the login screen.
        Intent request = shadowOf(app()).getNextStartedActivity();
        assertEquals(CountryListActivity.class.getName(), request.getComponent().getClassName());
        CountryListActivity countries = Robolectric.buildActivity(CountryListActivity.class, request).setup().get();
        idle();
        RecyclerView list = countries.findViewById(R.id.rl_country_list);
        int germany = -1;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // RecyclerView binds only the rows near the viewport, so each position is scrolled to
            // before its holder is read; a null holder is skipped.
            list.scrollToPosition(i);
            idle();
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
            if (row != null && "Germany +49".equals(((TextView) row.itemView.findViewById(android.R.id.text1)).getText().toString())) {
                germany = i;
                click(row.itemView);
                break;
            }
        }
        assertTrue(germany >= 0);
        assertTrue(countries.isFinishing());
        // The result code and intent that the list set while finishing are delivered to the login
        // screen, as the system would deliver them.
        shadowOf(login).receiveResult(request, shadowOf(countries).getResultCode(), shadowOf(countries).getResultIntent());
        idle();
        assertEquals("Germany +49", text(login, R.id.tv_country_info));
    }

    @Test
    public void switchTheDataRegionSignsOut() {
        String email = Speakers.signUp("secret123");
        // A fresh sign-up is placed in region AZ.
        assertEquals("AZ", TuyaHomeSdk.getUserInstance().getUser().getDomain().getRegionCode());
        // From a context that is no screen, as a settings route may come.
        Bundle bundle = new Bundle();
        bundle.putString("countryCode", "1");
        bundle.putString("select_region_code", "AZ");
        // The route is run from the application context rather than from a screen.
        UrlRouter.execute(UrlRouter.makeBuilder(app(), "area_select", bundle));
        DataAreaSelectActivity regions = next(DataAreaSelectActivity.class);
        List<String> texts = AppStart.visibleTexts(regions);
        assertTrue(texts.toString(), texts.contains("America (recommended)"));
        assertTrue(texts.toString(), texts.contains("Europe"));

        // The region row is the parent of its label, and the label itself has no click listener.
        click((View) textView(regions.getWindow().getDecorView(), "Europe").getParent());
        // The confirmation is agreed to first, and then the change is applied.
        AppStart.click(regions, "Agree");
        AppStart.click(regions, "Change");
        idle();
        assertFalse(TuyaHomeSdk.getUserInstance().isLogin());
        // Changing the region signs the user out and returns to the guide screen.
        assertNotNull(next(GuideActivity.class));

        // Signed in again, the account's data is in Europe.
        signIn(loginScreen(), email, "secret123");
        // The same account signs in again, now placed in region EU.
        assertEquals("EU", TuyaHomeSdk.getUserInstance().getUser().getDomain().getRegionCode());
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
        // The agreement row of the tab must be ticked before its register button enables.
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
        // Only the last routed target is checked here.
        assertEquals("scan", routed.get(routed.size() - 1));

        // The user is signed out and the routes are cleared, so the List.of check below covers the
        // second sign-in alone.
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
        // A refused sign-in routes nowhere.
        assertTrue(routed.isEmpty());

        // An empty account is refused before any request: the button stays off.
        type(login, R.id.edt_username, "");
        // Emptying the account turns the button off again.
        assertFalse(login.findViewById(R.id.btn_login).isEnabled());
    }

    // ---- the rules the presenters and screens apply ----

    @Test
    public void aPasswordHasSixToTwentyCharactersWithLettersAndDigits() {
        // The presenter is built with nulls, and only its pattern check is used.
        PasswordInputPresenter presenter = new PasswordInputPresenter(null, null);
        // Six characters with both letters and digits pass. Letters only, digits only, four
        // characters, a space, and 21 characters ("abcdefghij1234567890x") all fail.
        assertTrue(presenter.pwdPatten("abc123"));
        assertTrue(presenter.pwdPatten("Secret2024"));
        assertFalse(presenter.pwdPatten("abcdefgh"));
        assertFalse(presenter.pwdPatten("12345678"));
        assertFalse(presenter.pwdPatten("ab12"));
        assertFalse(presenter.pwdPatten("abc 1234"));
        assertFalse(presenter.pwdPatten("abcdefghij1234567890x"));
    }

    @Test
    public void aWrongCodeIsRefusedOnTheCodeScreen() throws Exception {
        String email = newEmail();
        registered(email, "secret123");
        click(loginScreen(), R.id.tv_forget_password);
        AccountInputActivity account = next(AccountInputActivity.class);
        type(account, R.id.edt_account, email);
        click(account, R.id.btn_complate);
        VerificationCodeInputActivity code = next(VerificationCodeInputActivity.class);
        String sent = lastCode();
        // The code typed is chosen so that it always differs from the one sent.
        typeCode(code, sent.equals("000000") ? "111111" : "000000");
        assertEquals("The verification code is wrong or was not sent", text(code, R.id.tv_error_msg));
        // A wrong code starts no next screen.
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void aCodeForAnUnknownAccountOffersToRegister() {
        click(loginScreen(), R.id.tv_sms_login);
        AccountInputActivity account = next(AccountInputActivity.class);
        // The button stays off until an account is typed.
        assertFalse(account.findViewById(R.id.btn_complate).isEnabled());
        type(account, R.id.edt_account, newPhone());
        assertTrue(account.findViewById(R.id.btn_complate).isEnabled());
        click(account, R.id.btn_complate);
        // An unregistered number is answered with a dialog, and Confirm leads on to registering.
        assertTrue(AppStart.visibleTexts(account).contains("This account is not registered yet. Register it now?"));
        AppStart.click(account, "Confirm");
        assertNotNull(next(RegisterActivity.class));
    }

    @Test
    public void changePasswordKeepsTheAccountsRegion() throws Exception {
        String email = Speakers.signUp("secret123");
        // The route runs while the user is signed in.
        UrlRouter.execute(new UrlBuilder(app(), "change_password"));
        VerificationCodeInputActivity code = next(VerificationCodeInputActivity.class);
        // The reset-password code is requested directly from the cloud and typed into the code
        // screen.
        typeCode(code, Cloud.get().sendVerifyCode("1", email, Cloud.CODE_RESET_PASSWORD));
        idle();
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertEquals(PasswordInputActivity.class.getName(), intent.getComponent().getClassName());
        // The extra "obj" is a serializable Map that carries the account's region on to the
        // password screen.
        assertEquals("AZ", ((Map<?, ?>) intent.getSerializableExtra("obj")).get("select_region_code"));
    }
}
