/*
 * Checks that UrlRouter hands a registered target to its ModuleApp together with the caller's
 * extras and request code, refuses an unknown target, and passes web and asset URLs to whatever
 * H5Service is registered. The module and the service only record what they receive, into fields
 * or a buffer, and the assertions read those records.
 */
package com.tuya.smart.api.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.module.ModuleApp;
import com.tuya.smart.api.service.H5Service;
import com.tuya.smart.api.service.MicroServiceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UrlRouterTest {

    /**
     * Set by the module's route and left null until a target reaches it.
     */
    private String routed;
    private Bundle routedBundle;
    private int routedRequestCode;

    private final ModuleApp module = new ModuleApp() {
        @Override
        public void route(Context context, String target, Bundle bundle, int requestCode) {
            routed = target;
            routedBundle = bundle;
            routedRequestCode = requestCode;
        }
    };

    @Test
    public void routesTargetsToTheirModuleWithExtrasAndRequestCode() {
        Context context = MicroContext.getApplication();
        // Registers the module under one target name, which the router matches when it routes.
        UrlRouter.addModule(module, "test_target");

        // An unregistered target returns false and never reaches the module.
        assertFalse(UrlRouter.execute(new UrlBuilder(context, "no_such_target")));
        assertNull(routed);

        Bundle extras = new Bundle();
        extras.putString("devId", "d1");
        // makeBuilder carries the extras and request code through to route.
        assertTrue(UrlRouter.execute(UrlRouter.makeBuilder(context, "test_target", extras, 7)));
        assertEquals("test_target", routed);
        assertEquals("d1", routedBundle.getString("devId"));
        assertEquals(7, routedRequestCode);

        // The short form, with no request code, passes -1.
        assertTrue(UrlRouter.execute(context, "test_target"));
        assertEquals(-1, routedRequestCode);
    }

    @Test
    public void webUrlsGoToTheH5Service() {
        final StringBuilder opened = new StringBuilder();
        MicroServiceManager.getInstance().registerService(H5Service.class.getName(), new H5Service() {
            @Override
            public void execute(Context context, String url) {
                // Delegates with a null bundle, so both overloads land in one recorder.
                execute(context, url, null);
            }

            @Override
            public void execute(Context context, String url, Bundle bundle) {
                opened.append(url).append(' ').append(bundle == null ? null : bundle.getString("Title")).append(';');
            }
        });
        Bundle bundle = new Bundle();
        bundle.putString("Title", "Privacy");
        Context context = MicroContext.getApplication();
        // Both the https URL and the file asset URL go to the H5 service, each with its bundle or
        // none.
        assertTrue(UrlRouter.execute(context, "https://example.invalid/p", bundle));
        assertTrue(UrlRouter.execute(context, "file:///android_asset/a.html"));
        // Each call appends the url, the title and a semicolon; a missing bundle prints as null.
        assertEquals("https://example.invalid/p Privacy;file:///android_asset/a.html null;", opened.toString());
    }
}
