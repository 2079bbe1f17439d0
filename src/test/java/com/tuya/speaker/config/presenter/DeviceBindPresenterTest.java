/*
 * Checks how DeviceBindPresenter polls for a bind result on Robolectric's main-looper clock.
 * speakerThatNeverBinds installs a fake config service whose Wi-Fi send always succeeds and whose
 * bind check always fails with a given message. It also gives the presenter a view that counts
 * outcomes and then runs the 3 s send delay. Each test then advances the looper and reads the
 * counters to see when checks happen and when the single failure arrives.
 */
package com.tuya.speaker.config.presenter;

import static org.junit.Assert.assertEquals;

import com.tuya.mobile.speaker.ISpeakerDataCallback;
import com.tuya.mobile.speaker.SpeakerService;
import com.tuya.mobile.speaker.SpeakerType;
import com.tuya.mobile.speaker.TuyaSpeakerSDK;
import com.tuya.mobile.speaker.config.IConfigService;
import com.tuya.mobile.speaker.config.entity.ScanDeviceBean;
import com.tuya.mobile.speaker.config.response.LeScanResponse;
import com.tuya.mobile.speaker.config.response.OperateListener;
import com.tuya.speaker.config.iview.BindContract;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The bind poll: a check every 5 s, failure after 90 s unless the device reports its error. */
@RunWith(RobolectricTestRunner.class)
public class DeviceBindPresenterTest {

    /**
     * Number of checkBindResult calls the presenter has made, bumped by the fake service.
     */
    private int checks;
    /**
     * Number of onBindFail calls the presenter has made on the counting view.
     */
    private int fails;
    private int successes;

    /**
     * Builds the whole bind setup with checkBindResult always failing with checkFailure, then
     * leaves the clock at the moment polling begins. Callers measure every later interval from
     * that point.
     */
    private void speakerThatNeverBinds(String checkFailure) {
        SpeakerService service = new SpeakerService(RuntimeEnvironment.getApplication()) {
        };
        // Only configDevice and checkBindResult do anything: the Wi-Fi send always reports success
        // at once, so every run reaches the polling stage.
        service.config = new IConfigService() {
            public void startLeScan(LeScanResponse callback) {
            }

            public void stopLeScan() {
            }

            public void connectDevice(ScanDeviceBean bean, OperateListener listener) {
            }

            public void disconnectDevice() {
            }

            public void configDevice(String homeId, String ssid, String pwd, OperateListener listener) {
                listener.onSuccess();
            }

            public void checkBindResult(OperateListener listener) {
                checks++;
                // Each poll fails with the chosen message, which is how a test picks between "no
                // device yet" and the device's own error.
                listener.onFail(checkFailure);
            }

            public void queryDeviceName(String pid, ISpeakerDataCallback<String> callback) {
            }
        };
        // The service is registered under TUYA before the presenter is built with that same type.
        TuyaSpeakerSDK.addService(SpeakerType.TUYA, service);
        BindContract.View view = new BindContract.View() {
            public void setPresenter(BindContract.Presenter presenter) {
            }

            public void onProgressBar(int progress) {
            }

            public void onBindSuccess() {
                successes++;
            }

            public void onBindFail() {
                fails++;
            }

            public void onToast(String toast) {
            }

            public void onStep(int step) {
            }

            public void onWifiSendFail() {
            }

            public void initProgressBar(int progressTotal, int second) {
            }
        };
        // The view below only counts success and failure; progress, step and toast calls are
        // ignored.
        DeviceBindPresenter presenter = new DeviceBindPresenter(view, SpeakerType.TUYA);
        presenter.start();
        presenter.sendWifiInfo("HomeNet", "secret123", "", "");
        // The Wi-Fi goes out after 3 s; polling starts then.
        idle(3000);
    }

    private static void idle(long millis) {
        // Runs the main looper's tasks that fall due within the given span, advancing
        // Robolectric's clock by that much.
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    @Test
    public void checksThatFindNoDeviceEndInOneFailureAfter90Seconds() {
        speakerThatNeverBinds("no device found size = 0");
        // Checks fall at 5, 10, … 85 s after polling starts, which is 17 in all. The 90 s deadline
        // has not yet passed at 89,999 ms.
        idle(89_999);
        assertEquals(0, fails);
        assertEquals(17, checks);
        // One more millisecond reaches 90 s. That gives exactly one failure, and it comes without
        // an 18th check.
        idle(1);
        assertEquals(1, fails);
        // A further minute changes neither count, so polling stops with the failure.
        idle(60_000);
        assertEquals(1, fails);
        assertEquals(17, checks);
        assertEquals(0, successes);
    }

    @Test
    public void theDevicesOwnErrorEndsTheBindAtTheFirstCheck() {
        speakerThatNeverBinds("WIFI_CONFIG_ERROR_FROM_DEVICE");
        // The first check at 5 s gets the device error, and that alone ends the bind.
        idle(5_000);
        assertEquals(1, checks);
        assertEquals(1, fails);
        // With the deadline far past, still only one failure is reported.
        idle(90_000);
        assertEquals(1, fails);
    }
}
