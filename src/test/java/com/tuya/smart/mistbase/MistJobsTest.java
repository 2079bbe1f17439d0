/*
 * Covers the template-rendered sign-in pages and the sign-in screens that only routes or callers
 * open. Template pages render asynchronously, so template polls the page's main_content container
 * until a child appears. views then collects template fields, buttons or image views in tree
 * order, and the tests address them by index, with 0 for the account and 1 for the password. As in
 * the other sign-in tests, a recorder for "scan" and "main" collects the routed targets. Codes are
 * read from Cloud's outbox, and every built controller is destroyed after the test.
 */
package com.tuya.smart.mistbase;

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
import android.widget.ImageView;
import android.widget.TextView;

import com.tuya.android.mist.flex.node.button.MistButton;
import com.tuya.android.mist.flex.node.textfield.MistTextFieldView;
import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.api.module.ModuleApp;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.cloud.Cloud;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.login.base.activity.AccountInputActivity;
import com.tuya.smart.login.base.activity.ForgetPasswordActivity;
import com.tuya.smart.login.base.activity.LoginRegisterActivity;
import com.tuya.smart.login.base.activity.LoginWithRegisterActivity;
import com.tuya.smart.login.base.activity.PrivacyGuideActivity;
import com.tuya.smart.login.base.activity.QRCodeAuthActivity;
import com.tuya.smart.login.base.activity.SmsLoginPhoneBindActivity;
import com.tuya.smart.login.base.activity.VerificationCodeInputActivity;
import com.tuya.smart.login.base.utils.VerificationCodeView;
import com.tuya.smart.mistbase.utils.TemplateActivityUtils;
import com.tuya.speaker.AppStart;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * The Mist template ("style2") sign-in pages and the sign-in screens that only routes or callers
 * open: each opens and shows its views; the template pages sign in through the user SDK stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MistJobsTest {

    private final List<String> routed = new ArrayList<>();
    /**
     * Unlike the other sign-in tests, this list is per instance, so it starts empty for each test.
     */
    private final List<ActivityController<?>> built = new ArrayList<>();

    @Before
    public void signedOut() {
        TuyaHomeSdk.getUserInstance().removeUser();
        UrlRouter.addModule(new ModuleApp() {
            @Override
            public void route(Context context, String target, Bundle bundle, int requestCode) {
                routed.add(target);
            }
        }, "scan", "main");
    }

    @After
    public void leaveSignedOut() {
        for (ActivityController<?> controller : built) {
            controller.pause().stop().destroy();
        }
        TuyaHomeSdk.getUserInstance().removeUser();
        TuyaSmartNetWork.setRegion(null);
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static void idle() {
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // The controller is tracked so that @After can destroy the screen.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        built.add(controller);
        return controller.get();
    }

    /** The template page, once its template is loaded in the background and rendered. */
    private static ViewGroup template(Activity page) throws InterruptedException {
        ViewGroup content = page.findViewById(R.id.main_content);
        // Makes up to 100 rounds, each a real 20 ms sleep that gives the background loader time,
        // plus two seconds of looper idling to run what it posted. Exactly one rendered child is
        // then required.
        for (int i = 0; i < 100 && content.getChildCount() == 0; i++) {
            Thread.sleep(20);
            idle();
        }
        assertEquals(1, content.getChildCount());
        return content;
    }

    /**
     * Pre-order traversal puts parents before children in layout order, so indexes are stable.
     * Matches are appended to the caller's list, which is also returned.
     */
    private static <V extends View> List<V> views(View root, Class<V> type, List<V> into) {
        if (type.isInstance(root)) {
            into.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                views(((ViewGroup) root).getChildAt(i), type, into);
            }
        }
        return into;
    }

    private static void click(Activity activity, String text) {
        // The text is the failure message when no view showing it was found.
        assertTrue(text, AppStart.click(activity, text));
        idle();
    }

    private static void type(MistTextFieldView field, String text) {
        // The field takes focus before its text is set.
        field.requestFocus();
        field.setText(text);
        idle();
    }

    private static String registered(String password) throws Exception {
        // The nanoTime suffix keeps each address distinct across tests.
        String email = "mist" + System.nanoTime() + "@example.com";
        Cloud.get().register("1", email, password, Cloud.get().sendVerifyCode("1", email, Cloud.CODE_REGISTER));
        return email;
    }

    private static List<Cloud.Message> outbox() {
        return Cloud.get().outbox();
    }

    /** The guide template signs in; its "Forgot password" page resets the password first. */
    @Test
    public void templatePagesResetThePasswordAndSignIn() throws Exception {
        String email = registered("secret123");
        LoginWithRegisterActivity guide = open(LoginWithRegisterActivity.class, new Intent(app(), LoginWithRegisterActivity.class));
        ViewGroup content = template(guide);
        List<MistTextFieldView> fields = views(content, MistTextFieldView.class, new ArrayList<>());
        // The first field holds the account, which the reset page shows on opening.
        type(fields.get(0), email);

        click(guide, "Forgot password");
        Intent forget = shadowOf(app()).getNextStartedActivity();
        assertEquals(ForgetPasswordActivity.class.getName(), forget.getComponent().getClassName());
        ForgetPasswordActivity reset = open(ForgetPasswordActivity.class, forget);
        ViewGroup page = template(reset);
        assertTrue(AppStart.visibleTexts(reset).contains(email));
        click(reset, "Get Verification Code");
        // The newest outbox entry is the code that the click just requested.
        String code = outbox().get(outbox().size() - 1).code;
        List<MistTextFieldView> resetFields = views(page, MistTextFieldView.class, new ArrayList<>());
        // On the reset page, field 0 takes the code and field 1 the new password.
        type(resetFields.get(0), code);
        type(resetFields.get(1), "newpass456");
        click(reset, "Confirm");
        assertTrue(reset.isFinishing());

        // The old password is tried first and must be refused.
        type(fields.get(1), "secret123");
        MistButton login = views(content, MistButton.class, new ArrayList<>()).get(0);
        login.performClick();
        idle();
        assertFalse(TuyaHomeSdk.getUserInstance().isLogin());
        // The error is taken as the first non-field TextView with this exact text colour; get
        // throws if there is none.
        TextView error = views(content, TextView.class, new ArrayList<>()).stream()
                .filter(t -> !(t instanceof MistTextFieldView) && t.getCurrentTextColor() == 0xFFE45100).findFirst().get();
        assertFalse(error.getText().toString().trim().isEmpty());

        type(fields.get(1), "newpass456");
        login.performClick();
        idle();
        assertTrue(TuyaHomeSdk.getUserInstance().isLogin());
        assertEquals(email, TuyaHomeSdk.getUserInstance().getUser().getEmail());
        assertEquals(List.of("scan"), routed);
    }

    /** A privacy box unchecked on an earlier template page does not block sign-in on a later one. */
    @Test
    public void aPrivacyBoxUncheckedOnALeftPageDoesNotBlockTheNextSignIn() throws Exception {
        String email = registered("secret123");
        LoginWithRegisterActivity first = open(LoginWithRegisterActivity.class, new Intent(app(), LoginWithRegisterActivity.class));
        ((View) views(template(first), ImageView.class, new ArrayList<>()).get(3).getParent()).performClick();
        // The first page is finished before a second page of the same class is opened.
        first.finish();
        idle();
        LoginWithRegisterActivity next = open(LoginWithRegisterActivity.class, new Intent(app(), LoginWithRegisterActivity.class));
        ViewGroup content = template(next);
        List<MistTextFieldView> fields = views(content, MistTextFieldView.class, new ArrayList<>());
        type(fields.get(0), email);
        type(fields.get(1), "secret123");
        views(content, MistButton.class, new ArrayList<>()).get(0).performClick();
        idle();
        assertTrue("the sign-in button stayed off", TuyaHomeSdk.getUserInstance().isLogin());
    }

    /** The guide template's "Log in with a verification code" signs in with the code sent. */
    @Test
    public void templateCodeLinkSignsInWithTheCode() throws Exception {
        String email = registered("secret123");
        LoginWithRegisterActivity guide = open(LoginWithRegisterActivity.class, new Intent(app(), LoginWithRegisterActivity.class));
        type(views(template(guide), MistTextFieldView.class, new ArrayList<>()).get(0), email);
        click(guide, "Log in with a verification code");
        AccountInputActivity account = open(AccountInputActivity.class, shadowOf(app()).getNextStartedActivity());
        // The code is requested without typing anything, because the address typed on the template
        // page is carried over.
        account.findViewById(R.id.btn_complate).performClick();
        idle();
        VerificationCodeInputActivity code = open(VerificationCodeInputActivity.class, shadowOf(app()).getNextStartedActivity());
        VerificationCodeView boxes = code.findViewById(R.id.verification_code);
        ((EditText) boxes.getChildAt(0)).setText(outbox().get(outbox().size() - 1).code);
        idle();
        assertTrue(TuyaHomeSdk.getUserInstance().isLogin());
        assertEquals(email, TuyaHomeSdk.getUserInstance().getUser().getEmail());
        assertEquals(List.of("scan"), routed);
    }

    /** The template sign-in page opens through TemplateActivityUtils with the page's data. */
    @Test
    public void loginRegisterPageOpensWithItsData() throws Exception {
        Activity caller = open(PrivacyGuideActivity.class, new Intent(app(), PrivacyGuideActivity.class));
        Map<String, Object> data = new HashMap<>();
        data.put("username", "someone@example.com");
        // The arguments give the page class, the caller, the title, the template file, the data
        // map and the style.
        TemplateActivityUtils.gotoActivity(LoginRegisterActivity.class, caller, "Log In", "login_guide.mist", data, "style2", 0);
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertEquals(LoginRegisterActivity.class.getName(), intent.getComponent().getClassName());
        LoginRegisterActivity page = open(LoginRegisterActivity.class, intent);
        template(page);
        List<String> texts = AppStart.visibleTexts(page);
        // The username from the data map appears on the rendered page.
        assertTrue(texts.toString(), texts.contains("someone@example.com"));
        assertTrue(texts.toString(), texts.contains("Forgot password"));
    }

    /** The privacy page loads the cloud's policy and answers Agree or Disagree. */
    @Test
    public void privacyGuideShowsThePolicyAndAnswers() {
        Activity caller = open(com.tuya.smart.login.base.activity.GuideActivity.class, new Intent(app(), com.tuya.smart.login.base.activity.GuideActivity.class));
        // Started for a result, so that the privacy page has a caller to answer.
        caller.startActivityForResult(new Intent(caller, PrivacyGuideActivity.class), 7);
        PrivacyGuideActivity privacy = open(PrivacyGuideActivity.class, shadowOf(app()).getNextStartedActivity());
        idle();
        // The page's WebView loads the cloud's privacy address.
        assertEquals(Cloud.get().pageUrl("privacy"), shadowOf((android.webkit.WebView) privacy.findViewById(com.tuya.smart.login.R.id.web_privacy)).getLastLoadedUrl());
        click(privacy, "Agree");
        assertTrue(privacy.isFinishing());
        // Agree finishes the page and answers with the agree result code.
        assertEquals(PrivacyGuideActivity.RESULT_CODE_AGREE, shadowOf(privacy).getResultCode());
    }

    /** The QR sign-in and phone binding screens open through their routes. */
    @Test
    public void routesOpenQrSignInAndPhoneBinding() {
        Bundle bundle = new Bundle();
        // The token travels as a string extra of the same name.
        bundle.putString("token", "qr-token");
        UrlRouter.execute(UrlRouter.makeBuilder(app(), "login_qrlogin", bundle));
        Intent qr = shadowOf(app()).getNextStartedActivity();
        assertEquals(QRCodeAuthActivity.class.getName(), qr.getComponent().getClassName());
        assertEquals("qr-token", qr.getStringExtra("token"));
        assertNotNull(open(QRCodeAuthActivity.class, qr).findViewById(com.tuya.smart.login.R.id.toolbar_top_view));

        // The binding route opens with an empty bundle.
        UrlRouter.execute(UrlRouter.makeBuilder(app(), "bind_cellphonestyle1", new Bundle()));
        Intent bind = shadowOf(app()).getNextStartedActivity();
        assertEquals(SmsLoginPhoneBindActivity.class.getName(), bind.getComponent().getClassName());
        // The screen only needs to show some text.
        assertFalse(AppStart.visibleTexts(open(SmsLoginPhoneBindActivity.class, bind)).isEmpty());
    }
}
