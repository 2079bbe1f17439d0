/*
 * Drives the app's web container under Robolectric: each test reaches a WebViewActivity through
 * the app's screens or the URL router, then calls the page's JavaScript bridge object by
 * reflection, as the page's script would. The helpers chain together. webView finds the
 * container's WebView. startPage replays the WebViewClient's start and finish callbacks and
 * returns the object registered as "_dsbridge". call wraps an argument under "data" and returns
 * the synchronous answer string. Tests then check the toolbar title, the loaded URL, the answers'
 * success and error codes, back navigation, finishing and popups.
 */
package com.tuya.smart.jsbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;

import com.tuya.mobile.speaker.Speakers;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.speaker.AppStart;
import com.tuya.speaker.LauncherActivity;
import com.tuya.smart.jsbridge.base.webview.WebViewActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WebJobsTest {

    /**
     * The user SDK is reached statically, so a session signed up in one test would otherwise carry
     * into the next one.
     */
    @After
    public void signOut() {
        TuyaHomeSdk.getUserInstance().removeUser();
    }

    @Test
    public void privacyDialogLinksOpenTheWebContainerWithTheirTitles() {
        // Each link gets a fresh launcher, because clicking a span moves on from that splash;
        // getLatestDialog then returns the dialog this round's launcher showed.
        for (String link : new String[]{"Privacy Policy", "User Agreement"}) {
            Activity splash = Robolectric.buildActivity(com.tuya.speaker.LauncherActivity.class).setup().get();
            Dialog dialog = ShadowDialog.getLatestDialog();
            TextView links = dialog.findViewById(com.tuya.speaker.R.id.tv_privacy_link);
            Spanned text = (Spanned) links.getText();
            // Both links live in one TextView as separate ClickableSpans; a span is picked by the
            // characters it covers, so in the second round only the span over "User Agreement" is
            // clicked.
            for (ClickableSpan span : text.getSpans(0, text.length(), ClickableSpan.class)) {
                if (text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString().equals(link)) {
                    span.onClick(links);
                }
            }
            Activity web = AppStart.follow(splash);
            assertTrue(web instanceof WebViewActivity);
            // The container's toolbar title is expected to be the text of the link that was
            // clicked.
            assertEquals(link, ((TextView) web.findViewById(R.id.hy_toolbar_title)).getText().toString());
            // Only the scheme prefix is checked, so both http and https addresses pass.
            assertTrue(shadowOf(webView(web)).getLastLoadedUrl().startsWith("http"));
        }
    }

    @Test
    public void helpCentrePageGetsItsComponentsAnswersAndGoesBack() throws Exception {
        // Sets up a signed-up user with one speaker named Kitchen, so that the launcher leads on
        // to the shell this test taps through.
        Speakers.signUp("secret1");
        Speakers.bindSpeaker("Kitchen");
        Activity splash = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // Runs one second of main-looper time, so that delayed posts from the splash happen before
        // the next screen is followed.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Activity shell = AppStart.follow(splash);
        tap(shell, "Contact us");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Activity web = AppStart.follow(shell);
        assertTrue(web instanceof WebViewActivity);
        WebView view = webView(web);
        String page = shadowOf(view).getLastLoadedUrl();
        // The URL is passed as the assertion message, so a failure prints the page that was
        // actually loaded.
        assertTrue(page, page.endsWith("/help_center/main_page.html"));
        Object bridge = startPage(view, page);

        // The answer is a JSON string returned at once; the toolbar text changes only after the
        // main looper runs, hence the idle before the title check.
        String answer = call(bridge, "plugin.nav.setTitle", "Help");
        assertTrue(answer, answer.contains("\"success\":true"));
        ShadowLooper.idleMainLooper();
        assertEquals("Help", ((TextView) web.findViewById(R.id.hy_toolbar_title)).getText().toString());
        // kv.set takes an object with key k and value v, while kv.get takes the bare key string
        // and answers the value under "data".
        call(bridge, "plugin.kv.set", new JSONObject().put("k", "lang").put("v", "en"));
        assertTrue(call(bridge, "plugin.kv.get", "lang").contains("\"data\":\"en\""));
        // The clipboard is read with no argument, so call sends {"data":null}.
        call(bridge, "plugin.clipboard.write", "copied");
        assertTrue(call(bridge, "plugin.clipboard.read", null).contains("\"data\":\"copied\""));

        // The page follows a link: the WebView's history holds both pages.
        shadowOf(view).pushEntryToHistory(page);
        // The second page is pushed last, which makes it the current entry, so back has an earlier
        // page to return to.
        shadowOf(view).pushEntryToHistory(page.replace("main_page", "second_page"));
        // With history present, the back key goes back inside the WebView instead of finishing the
        // activity, as the next two assertions check.
        web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(page, view.getUrl());
        assertFalse(web.isFinishing());
        // page.close finishes the activity only once the main looper has run.
        call(bridge, "plugin.page.close", null);
        ShadowLooper.idleMainLooper();
        assertTrue(web.isFinishing());
    }

    @Test
    public void accountClosingPageClosesTheAccountThroughTheUserComponent() throws Exception {
        Speakers.signUp("secret1");
        Speakers.bindSpeaker("Kitchen");
        Activity splash = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Activity shell = AppStart.follow(splash);
        // The user-info icon on the shell opens the account screen, where the "Delete account" row
        // is tapped.
        shell.findViewById(com.tuya.speaker.user.R.id.ivUserInfo).performClick();
        Activity info = AppStart.follow(shell);
        tap(info, "Delete account");
        Activity web = AppStart.follow(info);
        assertTrue(web instanceof WebViewActivity);
        String page = shadowOf(webView(web)).getLastLoadedUrl();
        assertTrue(page, page.endsWith("/faq/logoff.html"));

        // user.logoff answers synchronously; the effects checked below are the signed-out SDK, the
        // finished container and a next screen from the login package.
        call(startPage(webView(web), page), "user.logoff", null);
        Activity next = AppStart.follow(web);
        assertFalse(TuyaHomeSdk.getUserInstance().isLogin());
        assertTrue(web.isFinishing());
        assertTrue(next.getClass().getName(), next.getClass().getName().contains(".login."));
    }

    @Test
    public void aRefusedAccountDeletionIsAnsweredToThePage() throws Exception {
        Speakers.signUp("secret1");
        // A bare Activity serves only as the context the router starts the page from.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        String page = com.tuya.smart.cloud.Cloud.get().pageUrl("faq/logoff");
        com.tuya.smart.api.router.UrlRouter.execute(host, page);
        Activity web = AppStart.follow(host);
        Object bridge = startPage(webView(web), page);
        // The session has ended at the cloud (signed out elsewhere), so the cloud refuses.
        com.tuya.smart.cloud.Cloud.get().closeSession(TuyaHomeSdk.getUserInstance().getUser().getSid());
        // A "_dscbstub" name in the argument makes the answer come back as JavaScript evaluated in
        // the WebView, calling window.<name>, rather than as a return value; call() cannot add
        // that field, so the reflection is repeated here.
        Method call = bridge.getClass().getMethod("call", String.class, String.class);
        call.setAccessible(true);
        call.invoke(bridge, "user.logoff", new JSONObject().put("data", JSONObject.NULL).put("_dscbstub", "closed").toString());
        // The evaluated answer exists only after the main looper runs.
        ShadowLooper.idleMainLooper();
        String answer = shadowOf(webView(web)).getLastEvaluatedJavascript();
        // String.valueOf keeps the failure message readable when no JavaScript was evaluated, and
        // the check needs both the callback prefix and the refusal text.
        assertTrue(String.valueOf(answer), answer != null && answer.startsWith("window.closed&&window.closed(") && answer.contains("Not signed in"));
        assertFalse(web.isFinishing());
    }

    @Test
    public void onlyWhitelistedHttpsPagesGetTheComponents() throws Exception {
        // A listed host is accepted, while a longer name that merely ends with it is refused, so
        // the check is not a plain suffix match.
        assertTrue(com.tuya.smart.jsbridge.utils.Constants.containsWhiteList("www.paypal.com"));
        assertFalse(com.tuya.smart.jsbridge.utils.Constants.containsWhiteList("notpaypal.com"));
        Speakers.signUp("secret1");
        // These are pages outside the components' reach, as the test's name puts it: an unlisted
        // https host, a plain-http address and a local asset file.
        for (String page : new String[]{"https://other.example/page.html", "http://eu.cloud.example/page.html", "file:///android_asset/page.html"}) {
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            com.tuya.smart.api.router.UrlRouter.execute(host, page);
            Activity web = AppStart.follow(host);
            // The router still loads each page; only the bridge refuses.
            assertEquals(page, shadowOf(webView(web)).getLastLoadedUrl());
            String answer = call(startPage(webView(web), page), "plugin.kv.get", "k");
            // A refused call answers with a top-level code of -1, and the page URL is the failure
            // message.
            assertEquals(page, -1, new JSONObject(answer).getInt("code"));
        }
    }

    @Test
    public void componentsAnswerAsTheCodeChecks() throws Exception {
        Speakers.signUp("secret1");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        String page = com.tuya.smart.cloud.Cloud.get().pageUrl("help_center/main_page");
        com.tuya.smart.api.router.UrlRouter.execute(host, page);
        Activity web = AppStart.follow(host);
        Object bridge = startPage(webView(web), page);
        // A component's result is nested under the top-level "data"; an empty value gives success
        // false together with the invalid-arguments error code.
        JSONObject refused = new JSONObject(call(bridge, "plugin.kv.set", new JSONObject().put("k", "a").put("v", ""))).getJSONObject("data");
        assertFalse(refused.getBoolean("success"));
        assertEquals(com.tuya.smart.jsbridge.data.ErrorResponseData.RESPONSE_ARGS_INVALID, refused.getInt("errorCode"));
        // After the refused set, get answers an empty string for key "a".
        assertEquals("", new JSONObject(call(bridge, "plugin.kv.get", "a")).getJSONObject("data").getString("data"));
        assertEquals(com.tuya.smart.jsbridge.data.ErrorResponseData.RESPONSE_ARGS_INVALID,
                new JSONObject(call(bridge, "plugin.nav.setTitle", "")).getJSONObject("data").getInt("errorCode"));
        // getScheme answers the host app's package name.
        assertEquals(host.getPackageName(), new JSONObject(call(bridge, "plugin.app.getScheme", null)).getJSONObject("data").getString("data"));
        // A spin with no argument, called as a page calls: on the WebView's bridge thread, not the main one.
        String[] spin = new String[1];
        // The answer is kept in a one-slot array because the lambda can only capture effectively
        // final locals.
        Thread bridgeThread = new Thread(() -> {
            try {
                spin[0] = call(bridge, "plugin.ui.spin", null);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        bridgeThread.start();
        // join makes the thread's answer visible to the test thread; the idle then runs any
        // main-looper work the call left behind.
        bridgeThread.join();
        ShadowLooper.idleMainLooper();
        assertTrue(spin[0], spin[0].contains("\"success\":true"));
    }

    @Test
    public void anOpenPopupClosesWhenThePageIsRecreated() throws Exception {
        Speakers.signUp("secret1");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        String page = com.tuya.smart.cloud.Cloud.get().pageUrl("help_center/main_page");
        com.tuya.smart.api.router.UrlRouter.execute(host, page);
        // Two seconds of idling let the router's start be recorded before the intent is taken. The
        // activity is built through a controller, so that it can be recreated later.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        ActivityController<WebViewActivity> web = Robolectric.buildActivity(WebViewActivity.class,
                shadowOf(host.getApplication()).getNextStartedActivity()).setup();
        Object bridge = startPage(webView(web.get()), page);
        // popup.create nests its result two levels deep, as data.data.popupId.
        String popupId = new JSONObject(call(bridge, "plugin.popup.create", new JSONObject().put("url", page)))
                .getJSONObject("data").getJSONObject("data").getString("popupId");
        ShadowLooper.idleMainLooper();
        // Showing the popup adds a fragment tagged with its id to the activity's fragment manager,
        // as the assertion below checks.
        call(bridge, "plugin.popup.show", new JSONObject().put("popupId", popupId).put("position", "bottom"));
        ShadowLooper.idleMainLooper();
        assertNotNull(web.get().getFragmentManager().findFragmentByTag(popupId));

        // The popup's WebView goes with the old screen, so the rebuilt popup must not stay open.
        web.recreate();
        // The recreated activity's fragment manager is asked for the same tag.
        ShadowLooper.idleMainLooper();
        assertNull(web.get().getFragmentManager().findFragmentByTag(popupId));
    }

    /** Taps the row that shows the text: the nearest view around it that listens for clicks. */
    static void tap(Activity activity, String text) {
        // find searches only shown views; if the text is not found, or no ancestor listens for
        // clicks, view ends as null and performClick throws NullPointerException.
        android.view.View view = find(activity.getWindow().getDecorView(), text);
        while (view != null && !view.hasOnClickListeners()) {
            // The climb stops at the decor view, whose parent is not a View.
            view = view.getParent() instanceof android.view.View ? (android.view.View) view.getParent() : null;
        }
        view.performClick();
    }

    /**
     * Depth-first and in child-index order, so the first matching TextView wins. A view that is
     * not shown prunes its whole subtree, and contentEquals lets styled text match plain text.
     */
    static android.view.View find(android.view.View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                android.view.View found = find(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** What the WebView does when the page starts and has loaded; then the page's bridge object. */
    static Object startPage(WebView view, String url) {
        // The WebView loads nothing in this environment, so the container's WebViewClient is
        // called directly, in the same order as a real load.
        shadowOf(view).getWebViewClient().onPageStarted(view, url, null);
        shadowOf(view).getWebViewClient().onPageFinished(view, url);
        // After one second of idling for work the callbacks queued, the object registered under
        // "_dsbridge" is returned, or null if none was added.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return shadowOf(view).getJavascriptInterface("_dsbridge");
    }

    /** A call from the page's JS, as DSBridge's script makes it: the synchronous answer. */
    static String call(Object bridge, String method, Object data) throws Exception {
        // Looks up the public call(String, String) method on the bridge's runtime class. For
        // example, call(bridge, "plugin.kv.get", "lang") sends {"data":"lang"}, and a null data
        // sends {"data":null}.
        Method call = bridge.getClass().getMethod("call", String.class, String.class);
        call.setAccessible(true);
        return (String) call.invoke(bridge, method, new JSONObject().put("data", data == null ? JSONObject.NULL : data).toString());
    }

    static WebView webView(Activity web) {
        // Returns null when the activity has no view with the container's id.
        return web.findViewById(R.id.tuya_browser);
    }
}
