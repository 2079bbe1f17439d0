/*
 * Drives the feedback screens from the app's launcher through a fake cloud. It reads a reply on
 * the message list, is refused an empty submission, sends a message and sees it listed. A second
 * test binds FeedbackMsgAdapter rows directly to check when each message's time label is shown.
 * Each test signs up its own user, and the user is removed afterwards.
 */
package com.tuya.speaker.feekback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.mobile.speaker.Speakers;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.api.service.feedback.FeedbackMsgBean;
import com.tuya.smart.cloud.Cloud;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.speaker.AppStart;
import com.tuya.speaker.LauncherActivity;
import com.tuya.speaker.feedback.R;
import com.tuya.speaker.feekback.adapter.FeedbackMsgAdapter;
import com.tuya.speaker.feekback.ui.activity.FeedBackActivity;
import com.tuya.speaker.feekback.ui.activity.FeedBackMsgActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Native graphics mode lets Robolectric lay out and render the real views that these checks
 * inspect.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FeedbackJobsTest {

    @After
    public void signOut() {
        // The user is removed so the next test starts signed out.
        TuyaHomeSdk.getUserInstance().removeUser();
    }

    @Test
    public void feedbackListShowsMessagesAndRepliesAndSendsNewFeedback() {
        Speakers.signUp("secret1");
        Activity shown = AppStart.follow(Robolectric.buildActivity(LauncherActivity.class).setup().get());
        String uid = TuyaHomeSdk.getUserInstance().getUser().getUid();
        // The reply is posted to the cloud for this user before the list is opened, so the list's
        // first load already includes it.
        Cloud.get().replyFeedback(uid, "app", 2, "Hello, how can we help?");

        // The list is opened through the router by its route name, the same way the rest of the
        // app reaches it.
        UrlRouter.execute(UrlRouter.makeBuilder(shown, "FEEDBACK_LIST"));
        Activity list = AppStart.follow(shown);
        assertTrue(list instanceof FeedBackMsgActivity);
        assertTrue(AppStart.visibleTexts(list).contains("Hello, how can we help?"));

        AppStart.click(list, "Add feedback");
        Activity add = AppStart.follow(list);
        assertTrue(add instanceof FeedBackActivity);
        // Sending with an empty field must only show a toast, leaving the screen open.
        AppStart.click(add, "Send");
        assertEquals("Please enter your feedback", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());

        ((EditText) add.findViewById(R.id.etFeedbackContent)).setText("The speaker does not wake");
        // Lets two seconds of the main looper's delayed work run before the second send.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        AppStart.click(add, "Send");
        // Lets the send complete; the screen finishes only after it does.
        Speakers.idle();
        assertTrue(add.isFinishing());
        // The list is opened again through the route so that it loads afresh and includes the
        // message just sent.
        UrlRouter.execute(UrlRouter.makeBuilder(list, "FEEDBACK_LIST"));
        List<String> texts = AppStart.visibleTexts(AppStart.follow(list));
        assertTrue(texts.toString(), texts.contains("The speaker does not wake"));
    }

    @Test
    public void timesShowOnlyPastFiveMinutesFromThePreviousMessage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        FeedbackMsgAdapter adapter = new FeedbackMsgAdapter();
        // The gaps are 300 and 301 in ctime. The first row always shows its time, exactly 300
        // hides it, and 301 shows it again.
        adapter.setData(Arrays.asList(msg(1000), msg(1300), msg(1601)));
        boolean[] shown = new boolean[3];
        for (int i = 0; i < 3; i++) {
            // Each row gets a fresh holder, so no visibility carries over from an earlier bind.
            RecyclerView.ViewHolder holder = adapter.createVHolder(list, 0);
            adapter.bindVHolder(holder, i);
            shown[i] = holder.itemView.findViewById(R.id.tvTime).getVisibility() == View.VISIBLE;
        }
        assertTrue(shown[0]);
        assertFalse(shown[1]);
        assertTrue(shown[2]);
    }

    /**
     * Builds a message with only its time set and content "m" plus that time, so rows differ.
     */
    private static FeedbackMsgBean msg(long ctime) {
        FeedbackMsgBean bean = new FeedbackMsgBean();
        bean.setCtime(ctime);
        bean.setContent("m" + ctime);
        return bean;
    }
}
