/*
 * Runs the app from its launcher with a vendor speaker chosen, then switches to a tab by clicking
 * the nearest clickable ancestor of the tab's label. On the chat tab, cards are posted on the
 * default EventBus the way the vendor SDK posts them, then tapped through their message container.
 * Each tap is checked against the next activity intent the application recorded. Every launcher
 * controller is kept in `opened` so the teardown can end it before signing out, and setup signs
 * out before choosing a speaker so each test starts from a new sign-up.
 */
package com.tuya.speaker.vui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebViewClient;

import androidx.recyclerview.widget.RecyclerView;

import com.qualerix.mobile.lib.entity.bean.channel.CardMsgBean;
import com.tuya.mobile.speaker.media.entity.home.component.banner.Banners;
import com.tuya.mobile.speaker.media.entity.home.component.row.Rows;
import com.tuya.mobile.speaker.qualerix.QualerixSpeakers;
import com.tuya.speaker.AppStart;
import com.tuya.speaker.LauncherActivity;
import com.tuya.speaker.discovery.webkit.NestedSDKWebView;
import com.tuya.speaker.music.authorization.qq.MusicQQAuthorizationActivity;
import com.tuya.speaker.music.ui.MusicAlbumDetailActivity;
import com.tuya.speaker.skill.ui.activity.ClocksActivity;
import com.tuya.speaker.skill.ui.activity.RemindsActivity;

import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/** The chat and discovery tabs with a QUALERIX speaker chosen, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class QualerixTabsJobsTest {

    /**
     * Filled by start and emptied of life in closedAndSignedOut, so activities from one test are
     * destroyed before the next test's sign-out and setup.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void signedInWithAVendorSpeakerChosen() throws Exception {
        QualerixSpeakers.signOut();
        QualerixSpeakers.chosenAfterSignUp();
    }

    @After
    public void closedAndSignedOut() {
        for (ActivityController<?> controller : opened) {
            // Steps through the Android teardown order, pause then stop then destroy, for each
            // launcher this test opened.
            controller.pause().stop().destroy();
        }
        QualerixSpeakers.signOut();
    }

    /**
     * Lets asynchronous work finish in five rounds. Each round sleeps 50 ms of real time so other
     * threads can post back, then runs main-looper tasks due within the next 500 ms. That adds up
     * to about 250 ms of wall time and 2.5 s of looper time.
     */
    private static void idle() {
        for (int i = 0; i < 5; i++) {
            try {
                // An interrupt only cuts one sleep short; the looper is still idled in that round.
                Thread.sleep(50);
            } catch (InterruptedException ignored) {
            }
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        }
    }

    private Activity start(String tab) {
        // setup() takes the launcher through create, start, resume and visible before follow looks
        // for the screen it leads to.
        ActivityController<LauncherActivity> launcher = Robolectric.buildActivity(LauncherActivity.class).setup();
        opened.add(launcher);
        Activity shown = AppStart.follow(launcher.get());
        // find yields null if no TextView has exactly this text, and the loop below then throws a
        // NullPointerException.
        View view = TabsJobsTest.find(shown.getWindow().getDecorView(), tab);
        // A tab's label is often not clickable itself, so the climb stops at the first ancestor
        // with a click listener.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle();
        return shown;
    }

    /** A card of the voice assistant as the vendor SDK posts it when it arrives. */
    private static void card(String summary) {
        CardMsgBean card = new CardMsgBean();
        card.topic = "asr";
        // The card JSON is escaped into one JSON string under "template", so the card is JSON
        // nested inside msgTxt.
        card.msgTxt = "{\"type\":\"Summary\",\"appid\":\"\",\"template\":" + org.json.JSONObject.quote(summary) + "}";
        // The Locale.ROOT format keeps the stamp's digits and pattern fixed whatever the device's
        // default locale is.
        card.msgStamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
        // Subscribers receive the card when idle() runs the main looper afterwards.
        EventBus.getDefault().post(card);
        idle();
    }

    private static void tapCard(Activity shown, String text) {
        View view = TabsJobsTest.find(shown.getWindow().getDecorView(), text);
        assertNotNull(text + " not in " + AppStart.visibleTexts(shown), view);
        // The click is handled on the card's left message container, not on the text, so the climb
        // goes up to that id.
        while (view.getId() != R.id.ll_left_message) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle();
    }

    private static Intent started() {
        // getNextStartedActivity removes the intent it returns, so each call sees only intents
        // started since the previous call.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("nothing was opened", intent);
        return intent;
    }

    @Test
    public void chatRowsOpenTheAlbumTheAlarmsTheRemindersAndQqMusicAuthorization() {
        Activity shown = start("Chat");
        // An image card whose button URL carries id=album42 must open the album detail with that
        // id as EXTRA_ID.
        card("{\"type\":\"Image\",\"items\":[{\"title\":\"Night songs\"}],\"buttons\":[{\"url\":\"qualerix://album?id=album42\"}]}");
        tapCard(shown, "Night songs");
        Intent album = started();
        assertEquals(MusicAlbumDetailActivity.class.getName(), album.getComponent().getClassName());
        assertEquals("album42", album.getStringExtra("EXTRA_ID"));
        // Tapping a brief card's title opens the screen for that kind of card, the alarms list
        // here and the reminders list next.
        card("{\"type\":\"Brief\",\"title\":\"闹钟\",\"items\":[{\"title\":\"07:30\",\"subtitle\":\"Weekdays\"}]}");
        tapCard(shown, "闹钟");
        assertEquals(ClocksActivity.class.getName(), started().getComponent().getClassName());
        card("{\"type\":\"Brief\",\"title\":\"提醒\",\"items\":[{\"title\":\"Dentist\",\"subtitle\":\"Tomorrow\"}]}");
        tapCard(shown, "提醒");
        assertEquals(RemindsActivity.class.getName(), started().getComponent().getClassName());
        // A simple card with this sign-in item must open the music authorization activity.
        card("{\"type\":\"Simple\",\"title\":\"QQ Music\",\"items\":[{\"title\":\"Sign in to QQ Music\"}]}");
        tapCard(shown, "Sign in to QQ Music");
        assertEquals(MusicQQAuthorizationActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void discoveryTabShowsTheVendorSkillStore() {
        Activity shown = start("Discover");
        // The store page is looked up by view type because it has no text to search for.
        NestedSDKWebView store = webView(shown.getWindow().getDecorView());
        assertNotNull("no skill store page", store);
        assertTrue(store.isShown());
        // The shadow records the last URL passed to loadUrl, so this checks which page the tab
        // asked for.
        assertEquals("https://skill.qualerix.com/storev2/#/?header=0&newview=1", shadowOf(store).getLastLoadedUrl());
    }

    @Test
    public void theSkillStoreStaysShownWhenOnlyAnImageOfItFails() {
        Activity shown = start("Discover");
        NestedSDKWebView store = webView(shown.getWindow().getDecorView());
        // The test calls the tab's own WebViewClient callbacks directly, in the order a real load
        // would, because no page is fetched here.
        WebViewClient client = shadowOf(store).getWebViewClient();
        String page = "https://skill.qualerix.com/storev2/#/?header=0&newview=1";
        client.onPageStarted(store, page, null);
        // The failed request is for an image inside the page: isForMainFrame returns false, so
        // only a subresource fails.
        client.onReceivedError(store, new WebResourceRequest() {
            @Override public Uri getUrl() { return Uri.parse("https://skill.qualerix.com/img/banner.png"); }
            @Override public boolean isForMainFrame() { return false; }
            @Override public boolean isRedirect() { return false; }
            @Override public boolean hasGesture() { return false; }
            @Override public String getMethod() { return "GET"; }
            @Override public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        }, null);
        // The page then finishes, and the store must still be shown after it.
        client.onPageFinished(store, page);
        assertTrue(store.isShown());
    }

    @Test
    public void musicTabShowsTheBannersAndTheRowAboveTheSections() {
        Activity shown = start("Music");
        RecyclerView home = shown.findViewById(com.tuya.speaker.music.R.id.homeRecyclerView);
        assertNotNull("no music home", home);
        // The cast assumes the music home uses a MultiTypeAdapter. The item list is printed in the
        // failure message.
        List<?> items = ((MultiTypeAdapter) home.getAdapter()).getItems();
        // Order is checked: banners first, then the row, before any section.
        assertTrue(items.toString(), items.get(0) instanceof Banners);
        assertTrue(items.toString(), items.get(1) instanceof Rows);
    }

    /**
     * Searches depth first, in child order, and returns the first NestedSDKWebView found, or null
     * if the tree has none.
     */
    private static NestedSDKWebView webView(View view) {
        if (view instanceof NestedSDKWebView) {
            return (NestedSDKWebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                NestedSDKWebView found = webView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
