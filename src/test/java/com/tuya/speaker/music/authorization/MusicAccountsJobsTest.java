/*
 * Walks the music-account screens from the launcher's Me tab. One test signs in an account on a
 * TUYA speaker and checks the music tab, and two drive the account offered by a QUALERIX speaker.
 * Every screen comes from next, which takes the intent Robolectric recorded for the last start,
 * checks its class, builds it and records it. Taps climb from the matched text to a view with a
 * click listener, then settle runs the looper. Tokens are then read back through the speaker
 * service to check what the screens did on the speaker's side.
 */
package com.tuya.speaker.music.authorization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.tuya.mobile.speaker.Speakers;
import com.tuya.mobile.speaker.TuyaSpeakerSDK;
import com.tuya.mobile.speaker.media.entity.auth.ThirdAuthToken;
import com.tuya.mobile.speaker.qualerix.Answer;
import com.tuya.mobile.speaker.qualerix.QualerixSpeakers;
import com.tuya.speaker.AppStart;
import com.tuya.speaker.LauncherActivity;
import com.tuya.speaker.Screens;
import com.tuya.speaker.music.R;
import com.tuya.speaker.music.authorization.qq.MusicQQAuthorizationActivity;
import com.tuya.speaker.music.authorization.qq.MusicQQInfoFragment;
import com.tuya.speaker.music.authorization.xmly.MusicXmlyAuthorizationActivity;
import com.tuya.speaker.music.authorization.xmly.MusicXmlyAuthorizationSuccessActivity;
import com.tuya.speaker.tab.activity.AppShellActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The music accounts from the app's start, signed in with a speaker: QQ Music from the Me tab (a
 * TUYA speaker; QQ through TVS), and Ximalaya (a QUALERIX speaker, the type that offers it).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class MusicAccountsJobsTest {

    /**
     * Every activity built here. Tests may destroy some themselves, so the cleanup skips those.
     */
    private final List<Activity> opened = new ArrayList<>();

    @After
    public void closeAndSignOut() {
        for (Activity activity : opened) {
            // An activity a test has already destroyed is not destroyed a second time.
            if (!activity.isDestroyed()) {
                InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(activity);
            }
        }
        QualerixSpeakers.signOut();
    }

    /**
     * Starts the app from the launcher, follows it to the shell and switches the bottom bar to Me.
     */
    private AppShellActivity shellOnMe() {
        Activity shell = AppStart.follow(Robolectric.buildActivity(LauncherActivity.class).setup().get());
        opened.add(shell);
        tap(shell, shell.findViewById(com.tuya.smart.appshell.R.id.ll_narbar), "Me");
        return (AppShellActivity) shell;
    }

    /**
     * Three settle rounds let work posted by earlier rounds also finish.
     */
    private static void settle() {
        for (int i = 0; i < 3; i++) {
            Screens.settle();
        }
    }

    private void tap(Activity activity, View root, String text) {
        View view = find(root, text);
        assertNotNull("nothing shows " + text + " in " + AppStart.visibleTexts(activity), view);
        // Unlike the music tests, only a click listener counts here, not a clickable flag.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        settle();
    }

    private void tap(Activity activity, String text) {
        tap(activity, activity.getWindow().getDecorView(), text);
    }

    private static View find(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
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

    /** Builds the screen that the last tap started. */
    private Activity next(Activity from, Class<? extends Activity> type) {
        // Robolectric queues started intents, and reading one removes it, so each call sees the
        // next screen in start order.
        Intent intent = shadowOf(from.getApplication()).getNextStartedActivity();
        assertNotNull("nothing started, expected " + type.getSimpleName(), intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The screen is built from the exact intent that was started, so its extras are the ones
        // the app sent.
        Activity activity = Screens.start(intent);
        opened.add(activity);
        settle();
        return activity;
    }

    /**
     * Registers a package by that name with Robolectric's package manager, so lookups for it find
     * it installed.
     */
    private static void qqInstalled() {
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        qq.applicationInfo = new ApplicationInfo();
        qq.applicationInfo.packageName = qq.packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(qq);
    }

    @Test
    public void authorizeQQMusicThenTheMusicTabShowsIt() throws Exception {
        Speakers.signUp("secret1");
        Speakers.bindSpeaker("Kitchen");
        qqInstalled();
        AppShellActivity shell = shellOnMe();
        tap(shell, shell.getShellPage().getCurrentFragment().getView(), "QQ Music");
        Activity authorization = next(shell, MusicQQAuthorizationActivity.class);
        // The tap runs the sign-in through the fake speaker, and the screen finishes once it
        // completes.
        tap(authorization, "Sign in with QQ");

        // Signed in with QQ, the speaker's QQ account is bound for the time QQ gave, and the page
        // turns to the account.
        assertTrue(authorization.isFinishing());
        // The same activity class starts again, now holding the account fragment instead of the
        // sign-in page.
        Activity account = next(authorization, MusicQQAuthorizationActivity.class);
        assertTrue(((MusicQQAuthorizationActivity) account).getSupportFragmentManager().findFragmentById(R.id.authorizationContainer) instanceof MusicQQInfoFragment);
        Answer<ThirdAuthToken> token = new Answer<>();
        TuyaSpeakerSDK.getService().thirdAuth.getQQToken(token);
        ThirdAuthToken bound = token.after(1);
        assertFalse(bound.getAccessToken().isEmpty());
        // The lifetime must exceed 80 days, which is 80 × 24 × 3600 = 6,912,000 seconds. It is
        // computed in long from 80L, and the message shows the raw value.
        assertTrue(bound.getExpiresIn(), Long.parseLong(bound.getExpiresIn()) > 80L * 24 * 3600);

        // The account screen is closed before the Music tab is chosen in the shell.
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(account);
        tap(shell, shell.findViewById(com.tuya.smart.appshell.R.id.ll_narbar), "Music");
        // Two seconds of looper time pass before the tab's page is looked up.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        View qqMusic = shell.findViewById(R.id.qqMusicWeb);
        assertNotNull("the music tab shows no QQ Music page", qqMusic);
        assertTrue(qqMusic.isShown());
    }

    @Test
    public void authorizeXimalayaSeeTheAccountAndSignOutOfIt() throws Exception {
        // A QUALERIX speaker, the type that offers Ximalaya.
        QualerixSpeakers.chosenAfterSignUp();
        AppShellActivity shell = shellOnMe();

        tap(shell, shell.getShellPage().getCurrentFragment().getView(), "Ximalaya");
        Activity authorization = next(shell, MusicXmlyAuthorizationActivity.class);
        tap(authorization, "Authorize");
        assertTrue(authorization.isFinishing());
        // Authorizing replaces the screen with the success screen, which is built here and
        // recorded.
        next(authorization, MusicXmlyAuthorizationSuccessActivity.class);

        tap(shell, shell.getShellPage().getCurrentFragment().getView(), "Ximalaya");
        Activity account = next(shell, MusicXmlyAuthorizationActivity.class);
        List<String> texts = AppStart.visibleTexts(account);
        assertTrue(texts.toString(), texts.stream().anyMatch(text -> text.startsWith("Ximalaya user ")));

        tap(account, "Sign out");
        // Sign out has to be pressed twice: once through tap, then through AppStart.click, which
        // must find a second Sign out to press before the screen finishes.
        assertTrue(AppStart.click(account, "Sign out"));
        settle();
        assertTrue(account.isFinishing());
        Activity again = next(account, MusicXmlyAuthorizationActivity.class);
        assertTrue(AppStart.visibleTexts(again).contains("Authorize"));
        Answer<ThirdAuthToken> token = new Answer<>();
        TuyaSpeakerSDK.getService().thirdAuth.getXmlyToken(token);
        QualerixSpeakers.idle(1);
        // After signing out, the token query must fail with AUTH_NOT_EXIST. String.valueOf turns a
        // missing failure into "null", which fails the check with that message.
        assertTrue(String.valueOf(token.failure), String.valueOf(token.failure).startsWith("AUTH_NOT_EXIST"));
    }

    @Test
    public void leavingXimalayaSignInBeforeItsAnswerComesIsSafe() throws Exception {
        // A QUALERIX speaker, the type that offers Ximalaya.
        QualerixSpeakers.chosenAfterSignUp();
        AppShellActivity shell = shellOnMe();
        tap(shell, shell.getShellPage().getCurrentFragment().getView(), "Ximalaya");
        Activity authorization = next(shell, MusicXmlyAuthorizationActivity.class);

        // Authorize, then Back before the sign-in details come: the late answer finds no screen.
        View authorize = find(authorization.getWindow().getDecorView(), "Authorize");
        // The Authorize button is clicked by hand without settling, so its answer is still pending
        // when the screen is destroyed.
        while (!authorize.hasOnClickListeners()) {
            authorize = (View) authorize.getParent();
        }
        authorize.performClick();
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(authorization);
        // The pending answer runs only here, after destruction; the check is that the screen stays
        // destroyed.
        settle();
        assertTrue(authorization.isDestroyed());
    }
}
