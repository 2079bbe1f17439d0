/*
 * Builds an AppShellMultiPage from a two-tab config inside a bare FragmentActivity. It checks that
 * the first tab starts selected and that clicking the second tab's indicator switches the current
 * item, fragment, menu visibility and indicator selection. Each Tab keeps the indicator view it
 * inflated, so the test can click and inspect it.
 */
package com.tuya.smart.appshell.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.tuya.smart.api.tab.ITabGetter;
import com.tuya.smart.appshell.R;
import com.tuya.smart.appshell.config.AppShellConfig;
import com.tuya.smart.appshell.config.TabConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppShellMultiPageTest {

    /** A test tab: one indicator and one page. */
    private static class Tab implements ITabGetter {
        /**
         * Any layout will do for the page; the test checks only which fragment is current.
         */
        final Fragment fragment = new Fragment(R.layout.appshell_activity_root);
        View indicator;

        @Override
        public Fragment getFragment() {
            return fragment;
        }

        @Override
        public View getIndicatorView(Context context) {
            // Kept so the test can click and inspect the view that the page was handed.
            indicator = View.inflate(context, R.layout.tab_item, null);
            return indicator;
        }
    }

    @Test
    public void clickingTheSecondTabShowsItsPage() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The page is built against a container with the id fl_main, so that container must be in
        // the activity's view tree first.
        FrameLayout container = new FrameLayout(activity);
        container.setId(R.id.fl_main);
        activity.setContentView(container);
        Tab first = new Tab();
        Tab second = new Tab();
        AppShellConfig config = new AppShellConfig();
        config.mTabConfigs.add(new TabConfig("first", 0, first));
        config.mTabConfigs.add(new TabConfig("second", 1, second));

        AppShellMultiPage page = new AppShellMultiPage(activity, config, R.id.fl_main);
        // Idles the main looper so pending work runs before the first fragment is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(first.fragment, page.getCurrentFragment());
        assertTrue(first.indicator.isSelected());

        second.indicator.performClick();
        // Idles again so the switch caused by the click has run before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, page.getCurrentItem());
        assertSame(second.fragment, page.getCurrentFragment());
        // Only the page being shown has its menu visible.
        assertTrue(second.fragment.isMenuVisible());
        assertFalse(first.fragment.isMenuVisible());
        assertTrue(second.indicator.isSelected());
        assertFalse(first.indicator.isSelected());
    }
}
