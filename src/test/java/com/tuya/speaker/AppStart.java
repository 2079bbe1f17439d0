package com.tuya.speaker;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a user would, under Robolectric: the Application that the manifest names,
 * then its launcher activity, following each activity that it opens. Prints the activity shown,
 * its visible texts, and saves a PNG of its window to target/start.png. With -Dstart.press=TEXT it
 * presses the view that shows TEXT first (for example the privacy dialog's Agree).
 * Run: see README. The job tests use its helpers.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Activity shown = follow(Robolectric.buildActivity(LauncherActivity.class).setup().get());
        String press = System.getProperty("start.press");
        if (press != null && click(shown, press)) {
            shown = follow(shown);
        }
        System.out.println("Activity shown: " + shown.getClass().getName());
        System.out.println("Visible texts: " + visibleTexts(shown));
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            screenshot(shown).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Window saved to " + png.getAbsolutePath());
    }

    /** Lets the main looper run its delayed work, then builds each activity that was started. */
    public static Activity follow(Activity activity) {
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Intent next;
        while ((next = shadowOf(activity.getApplication()).getNextStartedActivity()) != null) {
            activity = Robolectric.buildActivity(classOf(next), next).setup().get();
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        }
        return activity;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The showing dialog's window, else the activity's. */
    public static View window(Activity activity) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
    }

    public static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        if (window(activity) != activity.getWindow().getDecorView()) {
            collect(window(activity), texts);
        }
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Clicks the first shown view whose text is TEXT, in the showing dialog or the activity. */
    public static boolean click(Activity activity, String text) {
        View view = find(window(activity), text);
        if (view == null) {
            view = find(activity.getWindow().getDecorView(), text);
        }
        boolean clicked = view != null && view.performClick();
        ShadowLooper.idleMainLooper();
        return clicked;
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

    private static Bitmap screenshot(Activity activity) {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        View dialog = window(activity);
        if (dialog != root) {
            canvas.translate((root.getWidth() - dialog.getWidth()) / 2f, (root.getHeight() - dialog.getHeight()) / 2f);
            dialog.draw(canvas);
        }
        return bitmap;
    }
}
