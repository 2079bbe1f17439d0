package com.tuya.speaker.tab;

import android.app.Activity;

import com.tuya.mobile.speaker.Speakers;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.speaker.AppStart;
import com.tuya.speaker.LauncherActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class ShellJobsTest {

    @Before
    public void signedOut() {
        TuyaHomeSdk.getUserInstance().removeUser();
    }

    @Test
    public void explore() throws Exception {
        Speakers.signUp("secret1");
        Speakers.bindSpeaker("Kitchen");
        Activity shown = AppStart.follow(Robolectric.buildActivity(LauncherActivity.class).setup().get());
        System.out.println("SHOWN " + shown.getClass().getName());
        System.out.println("TEXTS " + AppStart.visibleTexts(shown));
        snap(shown, "/tmp/shot_me.png");
        com.tuya.smart.cloud.Cloud.get().publishGuide("SMART_SPEAKER", "Getting started", "Wake the speaker", "/guides/wake.html");
        Speakers.bindSpeaker("Bedroom");
        com.tuya.mobile.speaker.TuyaSpeakerSDK.getService().device.deviceList(new com.tuya.mobile.speaker.ISpeakerDataCallback<java.util.List<com.tuya.mobile.speaker.device.entity.SpeakerDevice>>() {
            public void onSuccess(java.util.List<com.tuya.mobile.speaker.device.entity.SpeakerDevice> l) {}
            public void onFailed(String a, String b) {}
        });
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        shown.findViewById(com.tuya.speaker.user.R.id.iv_switch_device).performClick();
        Activity sw = AppStart.follow(shown);
        System.out.println("SHOWN " + sw.getClass().getName() + " " + AppStart.visibleTexts(sw));
        snap(sw, "/tmp/shot_switch.png");
        tap(sw, "Bedroom");
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        System.out.println("switch finishing=" + sw.isFinishing() + " ME " + AppStart.visibleTexts(shown));
        tap(shown, "Bedroom");
        Activity set = AppStart.follow(shown);
        System.out.println("SHOWN " + set.getClass().getName() + " " + AppStart.visibleTexts(set));
        snap(set, "/tmp/shot_setting.png");
        tap(set, "Check for firmware updates");
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        android.app.Dialog od = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        System.out.println("OTA dialog " + AppStart.visibleTexts(set));
        AppStart.click(set, "Update now");
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        System.out.println("OTA 1s " + AppStart.visibleTexts(set));
        org.robolectric.shadows.ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS);
        System.out.println("OTA 6s " + AppStart.visibleTexts(set));
        AppStart.click(set, "Close");
        tap(set, "Check for firmware updates");
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        System.out.println("OTA again " + AppStart.visibleTexts(set));
        AppStart.click(set, "OK");
        tap(set, "Device name");
        android.app.Dialog nd = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((android.widget.EditText) nd.findViewById(com.tuya.device.R.id.edtInput)).setText("Study");
        ((androidx.appcompat.app.AlertDialog) nd).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        System.out.println("renamed " + AppStart.visibleTexts(set));
        tap(set, "Remove the device");
        AppStart.click(set, "OK");
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        System.out.println("removed finishing=" + set.isFinishing() + " toast=" + org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + " ME " + AppStart.visibleTexts(shown));
        if (true) return;
        shown.findViewById(com.tuya.speaker.user.R.id.ivUserInfo).performClick();
        Activity info = AppStart.follow(shown);
        System.out.println("SHOWN " + info.getClass().getName());
        System.out.println("TEXTS " + AppStart.visibleTexts(info));
        tap(info, TuyaHomeSdk.getUserInstance().getUser().getNickName());
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((android.widget.EditText) d.findViewById(com.tuya.speaker.user.R.id.edtInput)).setText("Chef");
        ((androidx.appcompat.app.AlertDialog) d).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        System.out.println("TEXTS " + AppStart.visibleTexts(info) + " sdk nick " + TuyaHomeSdk.getUserInstance().getUser().getNickName());
        snap(info, "/tmp/shot_info.png");
        tap(info, "Sign out");
        Activity dlg = AppStart.follow(info);
        System.out.println("SHOWN " + dlg.getClass().getName() + " " + AppStart.visibleTexts(dlg));
        snap(dlg, "/tmp/shot_dlg.png");
        AppStart.click(dlg, "OK");
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        System.out.println("after signout login=" + TuyaHomeSdk.getUserInstance().isLogin() + " finishing=" + info.isFinishing());
        if (true) return;
        for (String item : new String[]{"Guide book", "Device manager", "About"}) {
            tap(shown, item);
            Activity next = AppStart.follow(shown);
            System.out.println("SHOWN " + next.getClass().getName());
            System.out.println("TEXTS " + AppStart.visibleTexts(next));
            snap(next, "/tmp/shot_" + item.replace(' ', '_') + ".png");
            if (next instanceof com.tuya.device.activity.DeviceGuideBookActivity) {
                android.webkit.WebView web = next.findViewById(com.tuya.device.R.id.safe_web_view);
                System.out.println("URL " + org.robolectric.Shadows.shadowOf(web).getLastLoadedUrl());
            }
        }
    }

    /** Taps the row that shows TEXT: the nearest view around it that listens for clicks. */
    static void tap(Activity activity, String text) {
        android.view.View view = find(activity.getWindow().getDecorView(), text);
        while (view != null && !view.hasOnClickListeners()) {
            view = view.getParent() instanceof android.view.View ? (android.view.View) view.getParent() : null;
        }
        if (view == null) throw new AssertionError("nothing to tap for " + text);
        view.performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    static android.view.View find(android.view.View view, String text) {
        if (!view.isShown()) return null;
        if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())) return view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                android.view.View found = find(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    static void snap(Activity a, String file) throws Exception {
        android.view.View root = a.getWindow().getDecorView();
        android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(Math.max(root.getWidth(),1), Math.max(root.getHeight(),1), android.graphics.Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(b));
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) { b.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out); }
    }
}
