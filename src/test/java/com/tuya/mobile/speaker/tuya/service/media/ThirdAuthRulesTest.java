/*
 * Binds a QQ sign-in through the speaker SDK's third-party auth service for a freshly signed-up
 * user and checks the failure codes that come back. Each test starts and ends with no user signed
 * in, so no account carries over from one test to the next.
 */
package com.tuya.mobile.speaker.tuya.service.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tuya.mobile.speaker.Speakers;
import com.tuya.mobile.speaker.TuyaSpeakerSDK;
import com.tuya.mobile.speaker.qualerix.Answer;
import com.tuya.smart.home.sdk.TuyaHomeSdk;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules that binding the speaker's QQ account rests on: the cloud takes a QQ sign-in only for
 * a positive time left, and only one that QQ issued.
 */
@RunWith(RobolectricTestRunner.class)
public class ThirdAuthRulesTest {

    /**
     * Clears any earlier user before signing up, because the binding is made for the signed-in
     * account.
     */
    @Before
    public void signedIn() {
        TuyaHomeSdk.getUserInstance().removeUser();
        Speakers.signUp("secret1");
    }

    @After
    public void signOut() {
        TuyaHomeSdk.getUserInstance().removeUser();
    }

    private static Answer<Void> bind(String openId, String token, String expiresIn) {
        Answer<Void> answer = new Answer<>();
        TuyaSpeakerSDK.getService().thirdAuth.bindQQ(openId, token, expiresIn, System.currentTimeMillis(), answer);
        // The answer is read only after QualerixSpeakers.idle(1) returns.
        com.tuya.mobile.speaker.qualerix.QualerixSpeakers.idle(1);
        return answer;
    }

    @Test
    public void aNegativeExpiryIsRefused() {
        // The expiry is passed as a string; a negative count fails with a reason that starts with
        // TOKEN_EXPIRED.
        Answer<Void> answer = bind("OPEN1", "TOKEN1", "-1700000000");
        assertFalse(answer.succeeded);
        assertTrue(answer.failure, answer.failure.startsWith("TOKEN_EXPIRED"));
    }

    @Test
    public void aTokenThatQQDidNotIssueIsRefused() {
        Answer<Void> answer = bind("OPEN1", "MADE-UP", "7200");
        assertFalse(answer.succeeded);
        // Only the first word of the failure is fixed; whatever follows the space may vary.
        assertEquals("TOKEN_INVALID", answer.failure.split(" ")[0]);
    }
}
