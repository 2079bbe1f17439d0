/*
 * Blurs the calling screen cheaply: its window is drawn at an eighth of its size into a static
 * bitmap, which is then stretched with filtering over this activity's window. startBlurredActivity
 * must run first, since it fills the shared bitmap before the intent is sent; onCreate only reads
 * it, and a null bitmap leaves the default background. The fragment is rebuilt from its class name
 * and bundle and gets first say on Back. The bitmap is dropped once this screen finishes for good.
 */
package com.tuya.speaker.common.blur;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.tuya.speaker.common.base.ParentActivity;

/**
 * Shows a BlurFragment, named by its class, over a blurred picture of the screen it was opened
 * from.
 */
public class BlurredActivity extends ParentActivity {

    private static final String EXTRA_FRAGMENT = "blur_fragment";
    private static final String EXTRA_ARGUMENTS = "blur_arguments";
    /** The picture is scaled down by this much and back up, which blurs it. */
    private static final int BLUR_SCALE = 8;

    /**
     * Shared between the static starter and the new instance. A second start before the first
     * screen finishes replaces it.
     */
    private static Bitmap background;

    public static void startBlurredActivity(Activity activity, String fragmentClassName, Bundle bundle) {
        background = blur(activity.getWindow().getDecorView());
        Intent intent = new Intent(activity, BlurredActivity.class);
        intent.putExtra(EXTRA_FRAGMENT, fragmentClassName);
        intent.putExtra(EXTRA_ARGUMENTS, bundle);
        activity.startActivity(intent);
    }

    private static Bitmap blur(View view) {
        // This is integer division: a 1080 by 1920 window gives a 135 by 240 bitmap.
        int width = view.getWidth() / BLUR_SCALE;
        int height = view.getHeight() / BLUR_SCALE;
        // A view that is not yet laid out, or is under 8 pixels on a side, yields no picture.
        if (width <= 0 || height <= 0) {
            return null;
        }
        Bitmap small = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(small);
        // Scaling the canvas draws the full-size view into the small bitmap.
        canvas.scale(1f / BLUR_SCALE, 1f / BLUR_SCALE);
        view.draw(canvas);
        return small;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (background != null) {
            BitmapDrawable drawable = new BitmapDrawable(getResources(), background);
            // Filtering smooths the eightfold stretch back to window size, and that smoothing is
            // what turns the small picture into a blur.
            drawable.setFilterBitmap(true);
            getWindow().setBackgroundDrawable(drawable);
        }
        // On recreation the fragment manager restores the fragment itself, so adding another here
        // would stack a duplicate.
        if (savedInstanceState == null) {
            Fragment fragment = Fragment.instantiate(this, getIntent().getStringExtra(EXTRA_FRAGMENT),
                    getIntent().getBundleExtra(EXTRA_ARGUMENTS));
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
        }
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(android.R.id.content);
        if (fragment instanceof BlurFragment && ((BlurFragment) fragment).onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A configuration change destroys this instance without finishing it, and the recreated
        // instance still needs the bitmap.
        if (isFinishing()) {
            background = null;
        }
    }
}
