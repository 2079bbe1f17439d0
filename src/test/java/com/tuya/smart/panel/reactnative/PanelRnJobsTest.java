/*
 * Hosts the React Native panel activity for a bound speaker and calls the panel's native modules
 * and chart view managers directly, checking the fake cloud device's state and what the callbacks
 * hand back. Two shadows stand in for the JS runtime. ShadowArguments makes every created map and
 * array a plain Java one, and ShadowRunningJs reports a live catalyst instance and records what
 * the modules emit. Instrumenting the bridge package lets both shadows apply to its classes.
 * Native graphics mode makes countPixels read real drawn pixels. Each test opens the panel first;
 * most then build a ReactApplicationContext on it and resume it before using a module.
 */
package com.tuya.smart.panel.reactnative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ReactStylesDiffMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;
import com.tuya.chart.view.TYRCTBarChartView;
import com.tuya.chart.view.TYRCTLineChartView;
import com.tuya.mobile.speaker.Speakers;
import com.tuya.multiimagepicker.TYRCTMultiImagePickerManager;
import com.tuya.smart.cloud.Cloud;
import com.tuya.smart.cloud.CloudDevice;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.base.activity.TYRCTSmartPanelActivity;
import com.tuya.smart.panel.base.utils.PanelActivityParameterUtil;
import com.tuya.smart.panel.reactnative.manager.TYRCTMqttManager;
import com.tuya.smart.panel.reactnative.manager.TYRCTPanelManager;
import com.tuya.smart.panel.reactnative.manager.TYRCTScenePanelManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The React Native panel host: it opens with the device's extras (its JS bundle would load
 * there), its native modules answer for that device, and the chart view managers draw from their
 * props.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowArguments.class, PanelRnJobsTest.ShadowRunningJs.class}, instrumentedPackages = "com.facebook.react.bridge")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PanelRnJobsTest {

    /** The panel's JS side runs: its event emitter keeps what the native modules send it. */
    @Implements(ReactContext.class)
    public static class ShadowRunningJs {
        /**
         * Static, so it is shared by every test in the run; the one test that reads it clears it
         * first.
         */
        static final List<Object> events = new ArrayList<>();

        @Implementation
        protected boolean hasActiveCatalystInstance() {
            // With this true, modules treat the JS side as running and send it events instead of
            // dropping them.
            return true;
        }

        @Implementation
        protected <T extends JavaScriptModule> T getJSModule(Class<T> module) {
            // Any call on any JS module records its second argument; for an emitter call such as
            // emit(name, data), that is the data map.
            return module.cast(Proxy.newProxyInstance(module.getClassLoader(), new Class[]{module}, (proxy, method, args) -> events.add(args[1])));
        }
    }

    private ActivityController<TYRCTSmartPanelActivity> panel;
    private TYRCTPanelManager manager;

    @After
    public void close() {
        // Only the panel-manager test assigns manager; it is destroyed before the activity it was
        // built on.
        if (manager != null) {
            manager.onHostDestroy();
        }
        if (panel != null) {
            panel.pause().stop().destroy();
        }
        TuyaHomeSdk.getUserInstance().removeUser();
    }

    /** A signed-in user's bound speaker, and its panel opened with the extras the caller gives. */
    private CloudDevice openPanel() throws Exception {
        Speakers.signUp("secret1");
        Cloud.Account account = Cloud.get().accountOfSession(TuyaHomeSdk.getUserInstance().getUser().getSid());
        Cloud.Home home = Cloud.get().createHome(account, "Home", 0, 0, "", Collections.singletonList("Living Room"));
        CloudDevice speaker = new CloudDevice("devRn" + System.nanoTime(), "avehr3mlbbumrk6a", "uuid-rn", "00:11:22:33:44:77", "Kitchen");
        Cloud.get().addDevice(speaker);
        Cloud.get().bind(account, speaker.devId, home.homeId);
        // The extras the host reads: the device id, -1 as the group id, the UI id and version, and
        // the device's uuid as the Bluetooth address.
        Intent intent = new Intent().putExtra("devId", speaker.devId).putExtra("extra_group_id", -1L)
                .putExtra("uiid", "ui1").putExtra("uiVersion", "1.0").putExtra("ble_address", speaker.uuid);
        panel = Robolectric.buildActivity(TYRCTSmartPanelActivity.class, intent).setup();
        // Runs work the activity posted while starting, so the panel is settled before any test
        // inspects it.
        ShadowLooper.idleMainLooper();
        return speaker;
    }

    @Test
    public void theHostOpensWithTheDevicesExtras() throws Exception {
        CloudDevice speaker = openPanel();
        assertFalse(panel.get().isFinishing());
        assertEquals(speaker.devId, PanelActivityParameterUtil.getPanelDeviceID(panel.get()));
        assertEquals("1.0", PanelActivityParameterUtil.getUIVersion(panel.get()));
    }

    @Test
    public void aCommandFromTheModulesReachesTheDevice() throws Exception {
        CloudDevice speaker = openPanel();
        ReactApplicationContext context = new ReactApplicationContext(panel.get());
        context.onHostResume(panel.get());
        TYRCTMqttManager mqtt = null;
        // The module is found by name among the package's modules; if none is named so, mqtt stays
        // null and the send below fails.
        for (NativeModule module : new TYRCTPanelPackage().createNativeModules(context)) {
            if (module.getName().equals("TYRCTMqttManager")) {
                mqtt = (TYRCTMqttManager) module;
            }
        }
        final List<Object> answers = new ArrayList<>();
        Callback answer = new Callback() {
            @Override
            public void invoke(Object... args) {
                answers.add(args[0]);
            }
        };
        // One callback serves both outcomes, so the first answer is whichever fires; the test
        // expects the success map.
        mqtt.sendMqttData(5, JavaOnlyMap.of("1", true), answer, answer);
        // The send completes on the main looper, so it is idled before the device's data point is
        // read.
        ShadowLooper.idleMainLooper();
        assertEquals(true, speaker.dps.get("1"));
        assertEquals("TY_SUCCESS", ((JavaOnlyMap) answers.get(0)).getString("result"));
    }

    @Test
    public void aCommandSentBeforeThePanelIsShownLeavesLaterOnesReachingTheDevice() throws Exception {
        CloudDevice speaker = openPanel();
        ReactApplicationContext context = new ReactApplicationContext(panel.get());
        TYRCTMqttManager mqtt = new TYRCTMqttManager(context);
        Callback answer = args -> { };
        // This command is sent before the context is resumed, so the host has not yet been shown.
        mqtt.sendMqttData(5, JavaOnlyMap.of("1", false), answer, answer);
        context.onHostResume(panel.get());
        mqtt.sendMqttData(5, JavaOnlyMap.of("1", true), answer, answer);
        ShadowLooper.idleMainLooper();
        // true can only come from the second command, sent after resume, so that one reached the
        // device.
        assertEquals(true, speaker.dps.get("1"));
    }

    @Test
    public void theImagePickerAnswersWhenReadingPicturesIsNotAllowed() throws Exception {
        openPanel();
        ReactApplicationContext context = new ReactApplicationContext(panel.get());
        context.onHostResume(panel.get());
        TYRCTMultiImagePickerManager picker = new TYRCTMultiImagePickerManager(context);
        final List<Object> answers = new ArrayList<>();
        // The prompt is dismissed (no results), then refused.
        for (int[] results : new int[][]{{}, {PackageManager.PERMISSION_DENIED}}) {
            picker.launchImageLibrary(JavaOnlyMap.of("imageCount", 3), args -> answers.add(args[0]));
            // The permission request the picker just made gives the request code and permissions
            // to answer with.
            ShadowActivity.PermissionsRequest request = shadowOf(panel.get()).getLastRequestedPermission();
            panel.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
            // Cycles the host through pause and resume after each answer, as returning from the
            // prompt would.
            panel.pause().resume();
        }
        // Both passes must answer with an empty string, once each, in order.
        assertEquals(Arrays.asList("", ""), answers);
    }

    @Test
    public void thePanelManagerAnswersForTheDeviceAndItsCommandsReachIt() throws Exception {
        CloudDevice speaker = openPanel();
        TuyaHomeSdk.newHomeInstance(speaker.homeId).getHomeBean();
        // The events list is static, so earlier tests may have filled it; clearing makes index 0
        // this test's first event.
        ShadowRunningJs.events.clear();
        ReactApplicationContext context = new ReactApplicationContext(panel.get());
        context.onHostResume(panel.get());
        for (NativeModule module : new TYRCTPanelPackage().createNativeModules(context)) {
            if (module.getName().equals("TYRCTPanelManager")) {
                manager = (TYRCTPanelManager) module;
            }
        }
        final List<Object> answers = new ArrayList<>();
        Callback answer = args -> answers.add(args[0]);

        // answers grows by one per call: index 0 is this info, 1 the put's result, 2 the second
        // info.
        manager.getDevInfo(null, answer);
        JavaOnlyMap info = (JavaOnlyMap) answers.get(0);
        assertEquals(speaker.devId, info.getString("devId"));
        assertEquals("Kitchen", info.getString("name"));
        // The first schema entry's code comes from the product the speaker was made with.
        assertEquals("volume", info.getArray("schema").getMap(0).getString("code"));

        manager.putDpData(JavaOnlyMap.of("command", JavaOnlyMap.of("101", 30), "option", 0), answer, answer);
        ShadowLooper.idleMainLooper();
        assertEquals(30, ((Number) speaker.dps.get("101")).intValue());
        assertEquals("TY_SUCCESS", ((JavaOnlyMap) answers.get(1)).getString("result"));
        // The new value is also emitted to the JS side, seen through ShadowRunningJs as a map
        // holding "101" set to 30.
        assertEquals(30, ((JavaOnlyMap) ShadowRunningJs.events.get(0)).getInt("101"));
        manager.getDevInfo(null, answer);
        // A second read reports the value written by the put.
        assertEquals(30, ((JavaOnlyMap) answers.get(2)).getMap("dps").getInt("101"));
    }

    @Test
    public void theSceneModuleTurnsASceneOffAndTellsItsStatus() throws Exception {
        CloudDevice speaker = openPanel();
        Cloud.SmartScene night = Cloud.get().addSmartScene(Cloud.get().home(Cloud.get().accountOfSession(TuyaHomeSdk.getUserInstance().getUser().getSid()), speaker.homeId), "Night");
        ReactApplicationContext context = new ReactApplicationContext(panel.get());
        context.onHostResume(panel.get());
        TYRCTScenePanelManager scene = null;
        for (NativeModule module : new TYRCTPanelPackage().createNativeModules(context)) {
            if (module.getName().equals("TYRCTScenePanelManager")) {
                scene = (TYRCTScenePanelManager) module;
            }
        }
        final List<Object> answers = new ArrayList<>();
        // A callback invoked with no arguments is recorded as "done", so a bare success and a
        // value can both be told apart in one list.
        Callback answer = args -> answers.add(args.length == 0 ? "done" : args[0]);
        scene.enableScene(night.id, false, answer, answer);
        scene.onHostResume();
        // The status is asked after the disable, and the looper is idled afterwards so both
        // answers arrive before the checks.
        scene.getAutoStatus(night.id, answer, answer);
        ShadowLooper.idleMainLooper();
        scene.onHostDestroy();
        assertFalse(night.enabled);
        // The disable answers first with no value, then the status answers false.
        assertEquals(Arrays.asList("done", false), answers);
    }

    @Test
    public void theChartViewManagersDrawABarAndALineChartFromTheirProps() throws Exception {
        openPanel();
        ReactApplicationContext react = new ReactApplicationContext(panel.get());
        ThemedReactContext context = new ThemedReactContext(react, panel.get());
        List<ViewManager<?, ?>> managers = new com.tuya.chart.TYRCTChartPackage().createViewManagers(react);
        // The managers are taken by position; the name checks below confirm the bar one is first
        // and the line one second.
        ViewManager bars = managers.get(0), lines = managers.get(1);
        assertEquals("TYRCBarChartView", bars.getName());
        assertEquals("TYRCLineChartView", lines.getName());

        TYRCTBarChartView bar = (TYRCTBarChartView) bars.createViewWithProps(context, new ReactStylesDiffMap(JavaOnlyMap.of("width", 200.0, "height", 150.0,
                "data", JavaOnlyArray.of(JavaOnlyMap.of("datas", JavaOnlyArray.of(1.0, 3.0, 2.0), "color", JavaOnlyArray.of("#FF0000"))))), null);
        // One data set whose three values become three entries.
        assertEquals(3, bar.mView.getData().getEntryCount());
        // The bar colour is pure red, so well over 100 near-red pixels means the bars were drawn,
        // not just the axes.
        assertTrue(countPixels(bar, Color.RED) > 100);

        TYRCTLineChartView line = (TYRCTLineChartView) lines.createViewWithProps(context, new ReactStylesDiffMap(JavaOnlyMap.of("width", 200.0, "height", 150.0,
                "data", JavaOnlyArray.of(JavaOnlyMap.of("chartData", JavaOnlyArray.of(1.0, 4.0, 2.5, 5.0),
                        "colors", JavaOnlyArray.of("#0000FF"), "circle", JavaOnlyMap.of("enable", false))))), null);
        assertEquals(4, line.mView.getData().getEntryCount());
        // Entries keep the order of chartData, so index 2 holds 2.5.
        assertEquals(2.5f, line.mView.getData().getDataSetByIndex(0).getEntryForIndex(2).getY(), 0f);
        assertNotEquals(0, countPixels(line, Color.BLUE));
    }

    /** Lays the view out at its chart's size, draws it and counts the pixels near a colour. */
    private static int countPixels(View view, int color) {
        // Both specs are UNSPECIFIED with size 0, so the view's measured size is whatever it
        // chooses for itself.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        // A width or height of 0 here makes createBitmap throw, so the view must have measured
        // itself to a real size.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        int count = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                int p = bitmap.getPixel(x, y);
                // A pixel counts when each channel is within 60 of the target; for red (255, 0,
                // 0), a pixel (220, 30, 10) differs by 35, 30 and 10 and counts.
                if (Math.abs(Color.red(p) - Color.red(color)) < 60 && Math.abs(Color.green(p) - Color.green(color)) < 60
                        && Math.abs(Color.blue(p) - Color.blue(color)) < 60) {
                    count++;
                }
            }
        }
        return count;
    }
}
