/*
 * Test set-up helpers that create a fresh account and bind speakers to its home through the cloud
 * classes. signUp asks for a registration code, reads the newest message in the cloud outbox and
 * registers with that code, idling the main looper after each request so its callback runs first.
 * bindSpeaker finds the account from the session that signUp left, so it must be called after a
 * sign-up. The shared counter plus System.nanoTime keeps each address and device id distinct
 * between calls.
 */
package com.tuya.mobile.speaker;

import static org.junit.Assert.assertNotNull;

import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.cloud.Cloud;
import com.tuya.smart.cloud.CloudDevice;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IResultCallback;

import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Test set-up through the stand-in: a new account registered with the code the cloud sent, and
 * speakers bound to its home as a set-up would leave them.
 */
public final class Speakers {

    /**
     * Shared by both helpers and incremented on each call, so two calls within the same nanosecond
     * still give different addresses and ids.
     */
    private static final AtomicInteger counter = new AtomicInteger();

    private Speakers() {
    }

    public static void idle() {
        // SDK callbacks are posted to the main looper, so results are only visible to the caller
        // after this runs the queued tasks.
        ShadowLooper.idleMainLooper();
    }

    /** Registers and signs in a new e-mail account; returns its address. */
    public static String signUp(String password) {
        // For example, the first call gives "user1-" followed by the current nanoTime and
        // "@example.com".
        String email = "user" + counter.incrementAndGet() + "-" + System.nanoTime() + "@example.com";
        TuyaHomeSdk.getUserInstance().sendVerifyCode("1", email, Cloud.CODE_REGISTER, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                // Thrown from inside idle() when the callback runs, which fails the calling test.
                throw new AssertionError(code);
            }

            @Override
            public void onSuccess() {
            }
        });
        // Without idling, the send has not completed and the outbox read below would not yet see
        // the code.
        idle();
        List<Cloud.Message> sent = Cloud.get().outbox();
        // Takes the last message as the code just sent; an empty outbox throws
        // IndexOutOfBoundsException here.
        String code = sent.get(sent.size() - 1).code;
        // A one-element array lets the anonymous callback store the user, since the local itself
        // must be effectively final.
        User[] user = new User[1];
        TuyaHomeSdk.getUserInstance().registerAccount("1", email, password, code, new ILoginCallback() {
            @Override
            public void onSuccess(User u) {
                user[0] = u;
            }

            @Override
            public void onError(String c, String error) {
                throw new AssertionError(c);
            }
        });
        idle();
        // Still null means onSuccess never ran during the idle.
        assertNotNull(user[0]);
        return email;
    }

    /** Binds a new speaker to the signed-in user's home (made on first use). */
    public static CloudDevice bindSpeaker(String name) throws Exception {
        Cloud cloud = Cloud.get();
        // Looks the account up by the session id of the signed-in user, which only exists after
        // signUp.
        Cloud.Account account = cloud.accountOfSession(TuyaHomeSdk.getUserInstance().getUser().getSid());
        List<Cloud.Home> homes = cloud.homesOf(account);
        // Reuses the first existing home; on first use creates one named after the account's
        // nickname plus " home", with a single "Living Room".
        Cloud.Home home = homes.isEmpty()
                ? cloud.createHome(account, account.nickName + " home", 0, 0, "", Collections.singletonList("Living Room"))
                : homes.get(0);
        // Counter and nanoTime are joined with no separator, e.g. "dev2" followed by the nanoTime.
        String id = "dev" + counter.incrementAndGet() + System.nanoTime();
        CloudDevice device = new CloudDevice(id, "key7859ssh3kj997", "uuid-" + id, "00:11:22:33:44:55", name);
        cloud.addDevice(device);
        // The device is added to the cloud first and then bound to the home by its id.
        cloud.bind(account, id, home.homeId);
        return device;
    }
}
