/*
 * These tests reach social sign-in the way a new user would: splash, Agree, the guide's Log In,
 * then the login screen with the privacy box ticked, and finally a service's icon. Robolectric
 * does not launch started intents, so build instantiates each started activity by hand and records
 * its controller for teardown. A routing module registered for "scan" and "main" records where the
 * app goes once a user is signed in. WeChat's side is played by installing a package with WeChat's
 * certificate and sending its answer through the SDK's message channel, which starts
 * WXEntryActivity.
 */
package com.tuya.smart.sociallogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.api.module.ModuleApp;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.cloud.Cloud;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.login.base.activity.GuideActivity;
import com.tuya.smart.login.base.activity.LoginActivity;
import com.tuya.smart.sociallogin.activity.SocialActivity;
import com.tuya.speaker.AppStart;
import com.tuya.speaker.LauncherActivity;
import com.tuya.speaker.wxapi.WXEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Signing in with WeChat or QQ from the sign-in screen, from the app's start (a user in China, where
 * the screen offers both), through the user SDK stand-in, to where a signed-in user with no speaker
 * goes on ("scan"). WeChat's part is played with the served WeChat SDK's own message channel.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialSignInJobsTest {

    /** The WeChat app's signing certificate, which the WeChat SDK checks before it talks to it. */
    private static final String WECHAT_CERT = "308202eb30820254a00302010202044d36f7a4300d06092a864886f70d01010505003081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e74301e170d3131303131393134333933325a170d3431303131313134333933325a3081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e7430819f300d06092a864886f70d010101050003818d0030818902818100c05f34b231b083fb1323670bfbe7bdab40c0c0a6efc87ef2072a1ff0d60cc67c8edb0d0847f210bea6cbfaa241be70c86daf56be08b723c859e52428a064555d80db448cdcacc1aea2501eba06f8bad12a4fa49d85cacd7abeb68945a5cb5e061629b52e3254c373550ee4e40cb7c8ae6f7a8151ccd8df582d446f39ae0c5e930203010001300d06092a864886f70d0101050500038181009c8d9d7f2f908c42081b4c764c377109a8b2c70582422125ce545842d5f520aea69550b6bd8bfd94e987b75a3077eb04ad341f481aac266e89d3864456e69fba13df018acdc168b9a19dfd7ad9d9cc6f6ace57c746515f71234df3a053e33ba93ece5cd0fc15f3e389a3f365588a9fcb439e069d3629cd7732a13fff7b891499";

    /**
     * Route targets the app asked for after signing in, in order. They are recorded by the module
     * added in signedOutInChina, and the tests compare them with ["scan"].
     */
    private final List<String> routed = new ArrayList<>();
    /**
     * Controllers made by build, destroyed in closeAndSignOut.
     */
    private final List<ActivityController<? extends Activity>> built = new ArrayList<>();

    @Before
    public void signedOutInChina() {
        // Every test starts signed out, which loginScreen relies on when it casts the screen after
        // the splash to GuideActivity.
        TuyaHomeSdk.getUserInstance().removeUser();
        // Sets the China region, where the sign-in screen offers both WeChat and QQ.
        // closeAndSignOut sets the region back to null.
        TuyaSmartNetWork.setRegion("AY");
        // Because this module takes the "scan" and "main" routes, those targets open nothing and
        // are only recorded.
        UrlRouter.addModule(new ModuleApp() {
            @Override
            public void route(Context context, String target, Bundle bundle, int requestCode) {
                routed.add(target);
            }
        }, "scan", "main");
    }

    @After
    public void closeAndSignOut() {
        for (ActivityController<? extends Activity> controller : built) {
            // askWeChat destroys its SocialActivity itself, so controllers whose activity is
            // already destroyed are skipped rather than driven through pause, stop and destroy a
            // second time.
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        TuyaHomeSdk.getUserInstance().removeUser();
        TuyaSmartNetWork.setRegion(null);
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static void idle() {
        // Runs main-looper tasks due within the next 2 s, so work posted with short delays has
        // also run before the test checks.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    }

    @SuppressWarnings("unchecked")
    private <T extends Activity> ActivityController<T> build(Intent intent) {
        // Fails with "nothing started" when the expected screen was never started, instead of
        // throwing a NullPointerException on getComponent below.
        assertNotNull("nothing started", intent);
        try {
            // The activity class named in the intent is built with that same intent and taken
            // through create, start and resume. The unchecked cast relies on the caller's T
            // matching that class.
            ActivityController<T> controller = Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup();
            built.add(controller);
            idle();
            return controller;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The app's start: the splash, Agree, the guide's Log In, and the privacy box ticked. */
    private LoginActivity loginScreen() {
        Activity splash = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // Agreeing lets the splash move on; follow returns the screen it went to, which must be
        // the guide.
        assertTrue(AppStart.click(splash, "Agree"));
        GuideActivity guide = (GuideActivity) AppStart.follow(splash);
        guide.findViewById(com.tuya.smart.login.R.id.btn_login).performClick();
        idle();
        LoginActivity login = this.<LoginActivity>build(shadowOf(app()).getNextStartedActivity()).get();
        login.findViewById(com.tuya.smart.login.R.id.ll_tgl_agree).performClick();
        return login;
    }

    /** Taps a sign-in service's icon; returns the sign-in screen it opens, built and resumed. */
    private ActivityController<SocialActivity> signInWith(LoginActivity login, String service) {
        // Finds the text naming the service inside the socials list. The clickable icon is a
        // sibling under the same parent, so it is reached through row.getParent().
        View row = find(login.findViewById(com.tuya.smart.login.R.id.rcy_socials), service);
        assertNotNull("the sign-in screen offers no " + service, row);
        ((View) row.getParent()).findViewById(com.tuya.smart.login.R.id.iv_social_channel_icon).performClick();
        idle();
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertEquals(SocialActivity.class.getName(), intent.getComponent().getClassName());
        return build(intent);
    }

    private static View find(View view, String text) {
        // contentEquals compares against the CharSequence from getText, which need not be a
        // String.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        // The search is depth first in child order; the first match wins, and null is returned
        // when nothing matches.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The phone has WeChat. */
    private static void weChatInstalled() {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.applicationInfo = new ApplicationInfo();
        weChat.applicationInfo.packageName = "com.tencent.mm";
        weChat.signatures = new Signature[]{new Signature(WECHAT_CERT)};
        // Registers the package with Robolectric's package manager, so the app's check for WeChat
        // finds it installed and signed with WECHAT_CERT.
        shadowOf(app().getPackageManager()).installPackage(weChat);
    }

    /** WeChat hands the user's answer (a code, or none) to the app's WXEntryActivity, as it does. */
    private ActivityController<WXEntryActivity> weChatAnswers(String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        // An ERR_OK answer carrying the given code. Its state matches the one askWeChat sees in
        // the outgoing request.
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = code;
        resp.state = "airtake_login_auth";
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        // Targeting this app's own package sends the message to its WXEntryActivity.
        args.targetPkgName = app().getPackageName();
        args.bundle = bundle;
        // The send must succeed. The activity it started is then taken from the queue and built,
        // because Robolectric starts nothing by itself.
        assertTrue(MMessageActV2.send(app(), args));
        return build(shadowOf(app()).getNextStartedActivity());
    }

    /** The WeChat round trip up to its answer: the request goes out, and WeChat covers the screen and leaves. */
    private void askWeChat() {
        weChatInstalled();
        ActivityController<SocialActivity> social = signInWith(loginScreen(), "WeChat");
        // After the icon tap, SocialActivity's request to WeChat is the next started intent. It
        // must go to WeChat's package and carry the same state the answer will carry.
        Intent request = shadowOf(app()).getNextStartedActivity();
        assertNotNull("no request went to WeChat", request);
        assertEquals("com.tencent.mm", request.getComponent().getPackageName());
        assertEquals("airtake_login_auth", request.getStringExtra("_wxapi_sendauth_req_state"));
        // Pausing and resuming plays WeChat covering the screen and leaving. SocialActivity then
        // finishes itself and is destroyed here, so the answer arrives with that screen already
        // gone.
        social.pause().resume();
        idle();
        assertTrue(social.get().isFinishing());
        social.pause().stop().destroy();
    }

    @Test
    public void signInWithWeChat() {
        askWeChat();
        // wechatAuthorize returns a code that the cloud issued for that WeChat user. The entry
        // activity finishes, the user is signed in, and, having no speaker, is routed to "scan".
        WXEntryActivity entry = weChatAnswers(Cloud.get().wechatAuthorize("wechat-user-1")).get();
        idle();
        assertTrue(entry.isFinishing());
        assertTrue(TuyaHomeSdk.getUserInstance().isLogin());
        assertEquals(List.of("scan"), routed);
    }

    @Test
    public void aCodeThatWeChatDidNotIssueIsRefused() {
        askWeChat();
        weChatAnswers("not-from-wechat");
        idle();
        // Only the end of the toast is compared, so any text placed before the cloud's message is
        // allowed.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().endsWith("The WeChat code is not valid"));
        assertFalse(TuyaHomeSdk.getUserInstance().isLogin());
        assertTrue(routed.isEmpty());
    }

    @Test
    public void aWeChatCodeSignsInOnce() {
        // The code is issued once, before the first round, and the second round reuses it.
        String code = Cloud.get().wechatAuthorize("wechat-user-2");
        askWeChat();
        weChatAnswers(code);
        idle();
        // Signing out between the rounds means the last check shows only whether the reused code
        // signed anyone in again.
        TuyaHomeSdk.getUserInstance().removeUser();
        askWeChat();
        weChatAnswers(code);
        idle();
        assertFalse(TuyaHomeSdk.getUserInstance().isLogin());
    }

    @Test
    public void signInWithQQ() {
        LoginActivity login = loginScreen();
        ActivityController<SocialActivity> social = signInWith(login, "QQ");
        idle();
        // The QQ flow needs no external app here: SocialActivity finishes with RESULT_OK, and the
        // user is already signed in.
        assertTrue(social.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(social.get()).getResultCode());
        assertTrue(TuyaHomeSdk.getUserInstance().isLogin());
        // The result reaches the sign-in screen, which goes on with the signed-in user.
        shadowOf(login).receiveResult(social.getIntent(), Activity.RESULT_OK, null);
        idle();
        assertEquals(List.of("scan"), routed);
    }
}
