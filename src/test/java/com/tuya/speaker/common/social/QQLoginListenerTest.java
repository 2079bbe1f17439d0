/*
 * Checks that QQLoginListener.onComplete turns a login result's JSON into exactly one Intent
 * posted on RxBus. The Intent carries the open id, the access token and the expiry time, and the
 * expiry is stored as a long. The test subscribes before the call, disposes after it, and checks
 * what was collected.
 */
package com.tuya.speaker.common.social;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.tuya.mobile.speaker.event.RxBus;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;

/** The rule that the QQ Music binding rests on: QQ's expiry reaches it as the number it reads. */
@RunWith(RobolectricTestRunner.class)
public class QQLoginListenerTest {

    @Test
    public void theSessionGoesOutWithItsExpiryAsANumber() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Intent> posted = new ArrayList<>();
        // The subscription must exist before onComplete, or the post would be missed. The
        // assertions rely on the post having landed before dispose.
        Disposable subscription = RxBus.toObservable(Intent.class).subscribe(posted::add);
        // 7_200_000 ms is the 7200 seconds of expires_in, so the two fields agree.
        long expiresTime = System.currentTimeMillis() + 7_200_000L;
        new QQLoginListener(activity).onComplete(new JSONObject()
                .put("openid", "OPEN1").put("access_token", "TOKEN1")
                .put("expires_in", 7200).put("expires_time", expiresTime));
        subscription.dispose();

        assertEquals(1, posted.size());
        assertEquals("OPEN1", posted.get(0).getStringExtra(SocialLoginHelper.EVENT_QQ_OPEN_ID));
        assertEquals("TOKEN1", posted.get(0).getStringExtra(SocialLoginHelper.EVENT_QQ_ACCESS_TOKEN));
        // The authorization reads it with getLongExtra: a text there would read as 0.
        assertEquals(expiresTime, posted.get(0).getLongExtra(SocialLoginHelper.EVENT_QQ_EXPIRES_TIME, 0));
    }
}
