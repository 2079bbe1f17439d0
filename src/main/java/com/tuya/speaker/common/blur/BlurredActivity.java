package com.tuya.speaker.common.blur;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.tuya.speaker.common.R;

/**
 * A see-through screen over the current one, dimming it, that shows one BlurFragment named by its
 * class, with the given arguments.
 */
public class BlurredActivity extends AppCompatActivity {

    private static final String EXTRA_FRAGMENT = "blurred_fragment";
    private static final String EXTRA_ARGUMENTS = "blurred_arguments";

    public static void startBlurredActivity(Activity activity, String fragmentClassName, Bundle bundle) {
        Intent intent = new Intent(activity, BlurredActivity.class);
        intent.putExtra(EXTRA_FRAGMENT, fragmentClassName);
        intent.putExtra(EXTRA_ARGUMENTS, bundle);
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blurred);
        if (savedInstanceState == null) {
            Fragment fragment = getSupportFragmentManager().getFragmentFactory()
                    .instantiate(getClassLoader(), getIntent().getStringExtra(EXTRA_FRAGMENT));
            fragment.setArguments(getIntent().getBundleExtra(EXTRA_ARGUMENTS));
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commitNow();
        }
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (fragment instanceof BlurFragment && ((BlurFragment) fragment).onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }
}
