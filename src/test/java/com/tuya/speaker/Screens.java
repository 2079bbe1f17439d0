package com.tuya.speaker;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.mobile.speaker.ISpeakerDataCallback;
import com.tuya.mobile.speaker.Speakers;
import com.tuya.mobile.speaker.TuyaSpeakerSDK;
import com.tuya.mobile.speaker.device.entity.SpeakerDevice;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.cloud.Cloud;
import com.tuya.smart.cloud.CloudDevice;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.mobile.speaker.device.DeviceManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Job-test helpers: a signed-in user with a bound speaker, screens opened through their route,
 * and taps on list rows and views by id.
 */
public final class Screens {

    private static final Map<Activity, ActivityController<? extends Activity>> controllers = new HashMap<>();

    private Screens() {
    }

    /** Signs up a new user, binds a speaker to its home and loads it as the current device. */
    public static CloudDevice signedInWithSpeaker(String name) throws Exception {
        TuyaHomeSdk.getUserInstance().removeUser();
        Speakers.signUp("secret1");
        CloudDevice speaker = Speakers.bindSpeaker(name);
        TuyaSpeakerSDK.getService().device.deviceList(new ISpeakerDataCallback<List<SpeakerDevice>>() {
            @Override
            public void onSuccess(List<SpeakerDevice> data) {
            }

            @Override
            public void onFailed(String errorCode, String errorMsg) {
                throw new AssertionError(errorCode);
            }
        });
        Speakers.idle();
        return speaker;
    }

    /** The signed-in user's home. */
    public static Cloud.Home home() {
        Cloud cloud = Cloud.get();
        return cloud.homesOf(cloud.accountOfSession(TuyaHomeSdk.getUserInstance().getUser().getSid())).get(0);
    }

    /** Runs the main looper after giving the RxBus subscriptions (made on io threads) time to land. */
    public static void settle() {
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** Loads a bound device into the SDK's device cache, as the device list does. */
    public static void cache(String devId) {
        TuyaHomeSdk.getDataInstance().queryDev(devId, new ITuyaDataCallback<DeviceBean>() {
            @Override
            public void onSuccess(DeviceBean result) {
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                throw new AssertionError(errorCode);
            }
        });
    }

    /** Loads the account's devices into the app and chooses one: its home is the family service's current home. */
    public static void choose(String devId) {
        DeviceManager.getInstance().mergeDeviceList(new ISpeakerDataCallback<List<SpeakerDevice>>() {
            @Override
            public void onSuccess(List<SpeakerDevice> data) {
            }

            @Override
            public void onFailed(String errorCode, String errorMsg) {
                throw new AssertionError(errorCode);
            }
        });
        settle();
        DeviceManager.getInstance().chooseNewDevice(devId);
    }

    /** Whether the screen shows the text within the given time. */
    public static boolean waitFor(Activity activity, String text, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            settle();
            if (AppStart.visibleTexts(activity).contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** Opens a route from the app, as the Me tab does, and returns the screen it starts. */
    public static Activity open(String target) {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(UrlRouter.execute(app, target));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull(intent);
        return start(intent);
    }

    public static Activity start(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            controllers.put(controller.get(), controller);
            settle();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Builds the activity that the last tap started. */
    public static Activity next(Activity from) {
        Intent intent = shadowOf(from.getApplication()).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        return start(intent);
    }

    /** Comes back to a screen that another covered: it is paused and stopped, then resumed. */
    public static void returnTo(Activity activity) {
        controllers.get(activity).pause().stop().restart().start().resume();
        settle();
    }

    public static void clickId(Activity activity, int id) {
        View view = AppStart.window(activity).findViewById(id);
        if (view == null) {
            view = activity.findViewById(id);
        }
        view.performClick();
        settle();
    }

    /** Taps the view that shows the text (in the showing dialog first) and lets the app answer. */
    public static void tap(Activity activity, String text) {
        assertTrue("nothing shows " + text, AppStart.click(activity, text));
        settle();
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The view that shows the text. */
    public static View textView(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        assertNotNull("nothing shows " + text, view);
        return view;
    }

    /** The list row (a RecyclerView's child) that shows the text. */
    public static View row(Activity activity, String text) {
        View view = textView(activity, text);
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static View find(View view, String text) {
        if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = find(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The app from its start (each screen it opens built into CONTROLLERS), on its Me tab. */
    public static Activity meTab(List<ActivityController<? extends Activity>> controllers) {
        ActivityController<LauncherActivity> launcher = Robolectric.buildActivity(LauncherActivity.class).setup();
        controllers.add(launcher);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Intent next;
        Activity shown = launcher.get();
        while ((next = shadowOf(shown.getApplication()).getNextStartedActivity()) != null) {
            try {
                @SuppressWarnings("unchecked")
                Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
                ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, next).setup();
                controllers.add(controller);
                shown = controller.get();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        }
        tapAround(shown, "Me");
        return shown;
    }

    /** Taps the view showing TEXT, or the nearest view around it that takes clicks, and lets the app run. */
    public static void tapAround(Activity activity, String text) {
        View view = shown(activity.getWindow().getDecorView(), text);
        while (view != null && !view.hasOnClickListeners()) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        assertTrue("nothing shows " + text, view != null);
        view.performClick();
        for (int i = 0; i < 5; i++) {
            settle();
        }
    }

    private static View shown(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                View found = shown(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
