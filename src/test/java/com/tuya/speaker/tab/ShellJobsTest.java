/*
 * Starts the app from LauncherActivity under Robolectric, follows the activities it starts, and
 * checks the tab shell, the Me tab, user info, device switching, the device settings screens and
 * the guide book against the cloud record. Routes to the scan and sign-in modules go to a recorder
 * module that stores each target in routed, so tests check where the app tried to go. Every
 * activity built through track is torn down in reverse order after its test, before the user is
 * signed out. The helpers find views by their shown text inside the shell's current page, climb to
 * the nearest clickable parent, and idle the main looper after each action.
 */
package com.tuya.speaker.tab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.tuya.device.activity.DeviceGuideBookActivity;
import com.tuya.mobile.speaker.Speakers;
import com.tuya.mobile.speaker.TuyaSpeakerSDK;
import com.tuya.smart.api.module.ModuleApp;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.cloud.Cloud;
import com.tuya.smart.cloud.CloudDevice;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.speaker.AppStart;
import com.tuya.speaker.LauncherActivity;
import com.tuya.speaker.common.widget.refresh.Loading;
import com.tuya.speaker.tab.activity.AppShellActivity;
import com.tuya.speaker.user.ui.fragment.MineFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The tab shell, the Me tab, device switching and the device screens, each from the app's start
 * (LauncherActivity, signed in through the stand-in). Routes to screens of other modules (scan,
 * sign-in) are recorded.
 */
@RunWith(RobolectricTestRunner.class)
public class ShellJobsTest {

    /** The targets routed to, for the modules that are not in this build. */
    private final List<String> routed = new ArrayList<>();

    @Before
    public void signedOut() {
        // Each test starts signed out; tests sign up and bind speakers themselves.
        TuyaHomeSdk.getUserInstance().removeUser();
        ModuleApp recorder = new ModuleApp() {
            @Override
            public void route(Context context, String target, Bundle bundle, int requestCode) {
                routed.add(target);
            }
        };
        // Registered for the scan and login_registerstyle1 targets, so routing to either only
        // records the name.
        UrlRouter.addModule(recorder, "scan", "login_registerstyle1");
    }

    /** The activities that a test started; destroyed after it, so that none hears the next test's events. */
    private final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();

    @After
    public void destroyActivitiesAndSignOut() {
        // Going backwards destroys the most recently started activity first.
        for (int i = controllers.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> controller = controllers.get(i);
            // Pause and stop can throw for an activity that has already finished and stopped;
            // destroy still runs either way.
            try {
                controller.pause().stop();
            } catch (RuntimeException alreadyStopped) {
                // finished and stopped already
            }
            controller.destroy();
        }
        TuyaHomeSdk.getUserInstance().removeUser();
    }

    /**
     * Records the controller for teardown and returns it, so the call wraps a buildActivity chain.
     */
    private <T extends Activity> ActivityController<T> track(ActivityController<T> controller) {
        controllers.add(controller);
        return controller;
    }

    private Activity start() {
        // follow builds whatever the launcher starts, so shown is the last screen reached: the
        // shell when a speaker is bound, otherwise the launcher itself.
        Activity shown = follow(track(Robolectric.buildActivity(LauncherActivity.class)).setup().get());
        if (shown instanceof AppShellActivity) {
            // These jobs start on the Me tab.
            tap(shown.findViewById(com.tuya.smart.appshell.R.id.ll_narbar), "Me");
        }
        return shown;
    }

    /** What a user reads: the shell's current page, else the activity's window. */
    private static View root(Activity activity) {
        // Inside the shell only the current page's view is searched, so texts on other tabs don't
        // match.
        return activity instanceof AppShellActivity
                ? ((AppShellActivity) activity).getShellPage().getCurrentFragment().getView()
                : activity.getWindow().getDecorView();
    }

    /** As AppStart.follow: builds each activity started, keeping it to destroy after the test. */
    @SuppressWarnings("unchecked")
    private Activity follow(Activity activity) throws RuntimeException {
        // Idles two seconds of looper time so delayed posts have run before the started-activity
        // queue is read.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Intent next;
        // Keeps going until no start is pending, so a chain of starts ends on its last screen; if
        // nothing was started, the given activity comes back.
        while ((next = shadowOf(activity.getApplication()).getNextStartedActivity()) != null) {
            try {
                Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
                activity = track(Robolectric.buildActivity(type, next)).setup().get();
            } catch (ClassNotFoundException e) {
                // A started intent naming a class that cannot be loaded stops the test.
                throw new IllegalStateException(e);
            }
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        }
        return activity;
    }

    /** Taps the view that shows TEXT, or the nearest view around it that takes clicks. */
    private static void tap(Activity activity, String text) {
        tap(root(activity), text);
    }

    private static void tap(View root, String text) {
        // Climbs from the matching text view to the first ancestor with a click listener, so
        // tapping a label inside a clickable row taps the row.
        View view = find(root, text);
        while (view != null && !view.hasOnClickListeners()) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        if (view == null) {
            // The message lists every shown text under root, to show what was on screen instead.
            throw new AssertionError("nothing shows " + text + " in " + textsOf(root));
        }
        view.performClick();
        // Half a second of idle lets the work posted by the click run.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
    }

    private static View find(View view, String text) {
        // Hidden views and everything under them are skipped.
        if (!view.isShown()) {
            return null;
        }
        // The whole text must match; the search is depth-first, so the first match in child order
        // wins.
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

    private static List<String> textsOf(View view) {
        List<String> texts = new ArrayList<>();
        // Collects shown, non-empty texts in depth-first order, which the Me tab test compares as
        // an exact list.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(textsOf(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** Types TEXT into the input dialog shown last and confirms it. */
    private static void enterInDialog(int inputId, String text) {
        // Works on the last dialog shown and presses its positive button.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(inputId)).setText(text);
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Two idle passes, so work posted during the first pass also runs.
        ShadowLooper.idleMainLooper();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void signedInWithASpeakerTheShellShowsItsTabs() throws Exception {
        Speakers.signUp("secret1");
        Speakers.bindSpeaker("Kitchen");
        Activity shown = start();
        assertTrue(shown instanceof AppShellActivity);
        // Five pages, and the Me tab is current because start tapped it.
        assertEquals(5, ((AppShellActivity) shown).getShellPage().getFragments().size());
        assertTrue(((AppShellActivity) shown).getShellPage().getCurrentFragment() instanceof MineFragment);
        assertTrue(textsOf(shown.findViewById(com.tuya.smart.appshell.R.id.ll_narbar))
                .containsAll(Arrays.asList("Chat", "Discover", "Music", "Home", "Me")));
        tap(shown.findViewById(com.tuya.smart.appshell.R.id.ll_narbar), "Chat");
        // Chat is the first page, at index 0.
        assertEquals(0, ((AppShellActivity) shown).getShellPage().getCurrentItem());
    }

    @Test
    public void signedInWithNoSpeakerTheEntranceGoesToScan() {
        Speakers.signUp("secret1");
        Activity shown = start();
        // With no speaker the app routes to scan and stays on the launcher.
        assertTrue(routed.contains("scan"));
        assertTrue(shown instanceof LauncherActivity);
    }

    @Test
    public void theMeTabShowsTheSpeakerItsGridAndRows() throws Exception {
        Speakers.signUp("secret1");
        CloudDevice kitchen = Speakers.bindSpeaker("Kitchen");
        // Set offline before start, so the Me page shows Offline under the name.
        kitchen.online = false;
        Activity shell = start();
        // The exact order of every shown text on the Me page.
        assertEquals(Arrays.asList("Me", "Kitchen", "Offline",
                "Scenes", "Nickname", "QQ Music", "Alarm clock", "Reminders", "Guide book",
                "Device manager", "Contact us", "About"), textsOf(root(shell)));
    }

    @Test
    public void userInfoShowsTheAccountChangesTheNicknameAndSignsOut() throws Exception {
        String email = Speakers.signUp("secret1");
        Speakers.bindSpeaker("Kitchen");
        Activity shell = start();
        shell.findViewById(com.tuya.speaker.user.R.id.ivUserInfo).performClick();
        Activity info = follow(shell);
        String nickName = TuyaHomeSdk.getUserInstance().getUser().getNickName();
        assertTrue(AppStart.visibleTexts(info).containsAll(Arrays.asList(email, nickName, "United States/Canada")));

        tap(info, nickName);
        enterInDialog(com.tuya.speaker.user.R.id.edtInput, "Chef");
        assertTrue(AppStart.visibleTexts(info).contains("Chef"));
        // The new nickname reaches the cloud account of the current session, not only the screen.
        assertEquals("Chef", Cloud.get().accountOfSession(TuyaHomeSdk.getUserInstance().getUser().getSid()).nickName);

        tap(info, "Sign out");
        Activity confirm = follow(info);
        // Sign out asks for confirmation on its own screen, and OK leads to the sign-in route.
        assertTrue(AppStart.click(confirm, "OK"));
        ShadowLooper.idleMainLooper();
        // Sign-in is the only route taken; scan was never routed.
        assertEquals(Arrays.asList("login_registerstyle1"), routed);
        assertFalse(TuyaHomeSdk.getUserInstance().isLogin());
        assertTrue(info.isFinishing());
    }

    @Test
    public void aboutShowsTheVersion() throws Exception {
        Speakers.signUp("secret1");
        Speakers.bindSpeaker("Kitchen");
        Activity shell = start();
        tap(shell, "About");
        assertTrue(AppStart.visibleTexts(follow(shell)).contains("1.0.0"));
    }

    @Test
    public void choosingAnotherSpeakerMakesItCurrent() throws Exception {
        Speakers.signUp("secret1");
        Speakers.bindSpeaker("Kitchen");
        Speakers.bindSpeaker("Bedroom");
        Activity shell = start();
        shell.findViewById(com.tuya.speaker.user.R.id.iv_switch_device).performClick();
        Activity switcher = follow(shell);
        assertTrue(AppStart.visibleTexts(switcher).containsAll(Arrays.asList("Kitchen", "Bedroom")));

        tap(switcher, "Bedroom");
        assertTrue(switcher.isFinishing());
        // The SDK's current device follows the choice, and the Me page now shows Bedroom and not
        // Kitchen.
        assertEquals("Bedroom", TuyaSpeakerSDK.getService().device.currentDevice().name);
        List<String> texts = textsOf(root(shell));
        assertTrue(texts.contains("Bedroom") && !texts.contains("Kitchen"));
    }

    @Test
    public void theDeviceScreensRenameUpdateAndRemoveTheSpeaker() throws Exception {
        Speakers.signUp("secret1");
        CloudDevice kitchen = Speakers.bindSpeaker("Kitchen");
        Activity shell = start();
        tap(shell, "Device manager");
        Activity list = follow(shell);
        assertTrue(AppStart.visibleTexts(list).contains("Kitchen"));
        tap(list, "Kitchen");
        Activity settings = follow(list);
        assertTrue(AppStart.visibleTexts(settings).containsAll(Arrays.asList("Device settings", "Kitchen")));

        tap(settings, "Device name");
        enterInDialog(com.tuya.device.R.id.edtInput, "Study");
        assertTrue(AppStart.visibleTexts(settings).contains("Study"));
        // Renaming is written to the cloud record.
        assertEquals("Study", kitchen.name);

        tap(settings, "Check for firmware updates");
        assertTrue(AppStart.visibleTexts(settings).contains("A new firmware version is available"));
        assertTrue(AppStart.click(settings, "Update now"));
        // Five seconds of looper time lets the update run to its end before the result text is
        // checked.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertTrue(AppStart.visibleTexts(settings).contains("The firmware was updated"));
        assertEquals("1.1.0", kitchen.verSw);
        assertTrue(AppStart.click(settings, "Close"));

        tap(settings, "Remove the device");
        assertTrue(AppStart.click(settings, "OK"));
        ShadowLooper.idleMainLooper();
        // homeId 0 shows that the speaker was unbound from its home.
        assertEquals(0, kitchen.homeId);
        assertEquals("The speaker was removed", ShadowToast.getTextOfLatestToast());
        // That was the last speaker: the app goes to scan for one.
        assertTrue(routed.contains("scan"));
        assertTrue(settings.isFinishing());
    }

    @Test
    public void theGuideBookShowsTheGuideThatTheHelpCentrePublished() throws Exception {
        Speakers.signUp("secret1");
        Speakers.bindSpeaker("Kitchen");
        Cloud.get().publishGuide("SMART_SPEAKER", "Getting started", "Wake the speaker", "/guides/wake.html");
        Activity shell = start();
        tap(shell, "Guide book");
        Activity guide = follow(shell);
        WebView page = guide.findViewById(com.tuya.device.R.id.safe_web_view);
        // The published guide's path is loaded under the images host.
        assertEquals("https://images.example/guides/wake.html", shadowOf(page).getLastLoadedUrl());
        // The spinner has stopped once the page is loaded.
        assertFalse(((Loading) guide.findViewById(com.tuya.device.R.id.skillDetailLoading)).isLoading());
    }

    // ---- the rules the screens rest on ----

    @Test
    public void aFailedGuideListStopsTheSpinner() throws Exception {
        Speakers.signUp("secret1");
        Speakers.bindSpeaker("Kitchen");
        // Only created, so the page has not yet asked for the guides when the session is closed.
        ActivityController<DeviceGuideBookActivity> controller = track(Robolectric.buildActivity(DeviceGuideBookActivity.class)).create();
        // The session ends at the cloud before the page asks for the guides.
        Cloud.get().closeSession(TuyaHomeSdk.getUserInstance().getUser().getSid());
        // Starting and resuming sends the request, which fails on the closed session.
        Activity guide = controller.start().resume().visible().get();
        ShadowLooper.idleMainLooper();
        assertFalse(((Loading) guide.findViewById(com.tuya.device.R.id.skillDetailLoading)).isLoading());
        assertEquals("The network is not available, tap to refresh", ShadowToast.getTextOfLatestToast());
        // The error view is shown as well as the toast.
        assertTrue(guide.findViewById(com.tuya.device.R.id.device_network_error).isShown());
    }

    @Test
    public void leavingTheGuideBeforeItLoadsDoesNotCrash() throws Exception {
        Speakers.signUp("secret1");
        Speakers.bindSpeaker("Kitchen");
        Cloud.get().publishGuide("SMART_SPEAKER", "Getting started", "Wake the speaker", "/guides/wake.html");
        // Not tracked, because this test destroys it itself and teardown would destroy it a second
        // time.
        ActivityController<DeviceGuideBookActivity> controller = Robolectric.buildActivity(DeviceGuideBookActivity.class).create().start().resume();
        controller.get().finish();
        controller.pause().stop().destroy();
        // Idling after destroy runs any late reply; reaching the assert means none of them
        // crashed.
        ShadowLooper.idleMainLooper();
        assertTrue(controller.get().isDestroyed());
    }

    @Test
    public void aSpeakerStillUpdatingShowsItsProgressInsteadOfAnOffer() throws Exception {
        Speakers.signUp("secret1");
        Speakers.bindSpeaker("Kitchen");
        Activity shell = start();
        tap(shell, "Kitchen");
        Activity settings = follow(shell);
        tap(settings, "Check for firmware updates");
        assertTrue(AppStart.click(settings, "Update now"));
        // Asked again a second later, while the speaker takes three seconds to update.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        tap(settings, "Check for firmware updates");
        List<String> texts = new ArrayList<>();
        // Only dialogs still showing count, so texts of dialogs closed earlier are ignored.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                texts.addAll(textsOf(dialog.getWindow().getDecorView()));
            }
        }
        // Exactly the progress title and 0% are shown, with no update offer.
        assertEquals(Arrays.asList("Updating the firmware", "0%"), texts);
    }

    @Test
    public void removingOneOfTwoSpeakersKeepsTheOtherCurrent() throws Exception {
        Speakers.signUp("secret1");
        Speakers.bindSpeaker("Kitchen");
        Speakers.bindSpeaker("Bedroom");
        Activity shell = start();
        tap(shell, "Kitchen");
        Activity settings = follow(shell);
        tap(settings, "Remove the device");
        assertTrue(AppStart.click(settings, "OK"));
        ShadowLooper.idleMainLooper();
        // Nothing is routed: with Bedroom still bound, the app does not go to scan.
        assertTrue(routed.isEmpty());
        // The remaining speaker becomes current, and the Me page shows it.
        assertEquals("Bedroom", TuyaSpeakerSDK.getService().device.currentDevice().name);
        assertTrue(textsOf(root(shell)).contains("Bedroom"));
    }
}
