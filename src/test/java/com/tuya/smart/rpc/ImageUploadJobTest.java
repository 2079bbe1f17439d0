/*
 * Drives the avatar web page's image-picker bridge call from end to end. The page is opened
 * through the URL router, and its bridge method is invoked by reflection. The album option is
 * chosen and the picked file is returned as an activity result. Then the WebView's last evaluated
 * JavaScript is polled for the page's answer. A MockWebServer plays the storage that the upload
 * PUTs to, and the response code it is given decides whether the answer reports success or
 * failure.
 */
package com.tuya.smart.rpc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;

import com.tuya.mobile.speaker.Speakers;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.cloud.Cloud;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.jsbridge.R;
import com.tuya.speaker.AppStart;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageUploadJobTest {

    /**
     * JUnit makes a new instance for each test, so each test gets its own server. The server is
     * started in pickAnImageFromTheAlbum and shut down in close.
     */
    private final MockWebServer storage = new MockWebServer();

    @Test
    public void aPagesPickedImageIsUploadedAndAnsweredWithItsKey() throws Exception {
        String answer = pickAnImageFromTheAlbum(200);
        RecordedRequest put = storage.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("PUT", put.getMethod());
        assertTrue(put.getBodySize() > 0);
        // The answer is a JavaScript call whose argument sits between the first '(' and the last
        // ')'. That argument is a JSON string literal, which JSONTokener unquotes into text that
        // is parsed again. Its "data" field is yet another JSON string, and that string holds
        // cloudKey.
        String json = answer.substring(answer.indexOf('(') + 1, answer.lastIndexOf(')'));
        String cloudKey = new JSONObject(new JSONObject((String) new org.json.JSONTokener(json).nextValue()).getString("data"))
                .getString("cloudKey");
        // The PUT path, without its leading slash and its query, equals the key the page was told,
        // so the page names the object that was actually stored.
        assertEquals(put.getPath().substring(1, put.getPath().indexOf('?')), cloudKey);
        // The signature was asked for the page's bizCode as the bucket and the picture's file name.
        String uid = TuyaHomeSdk.getUserInstance().getUser().getUid();
        // The expected shape is avatar/<uid>/<hex and dashes>-<uid><digits>.jpg, with the uid
        // taken from the signed-in user.
        assertTrue(cloudKey, cloudKey.matches("avatar/" + uid + "/[-0-9a-f]+-" + uid + "\\d+\\.jpg"));
    }

    @Test
    public void anUploadTheStorageRefusesIsAnsweredAsAFailure() throws Exception {
        String answer = pickAnImageFromTheAlbum(403);
        assertEquals("PUT", storage.takeRequest(5, TimeUnit.SECONDS).getMethod());
        String json = answer.substring(answer.indexOf('(') + 1, answer.lastIndexOf(')'));
        // A 403 from storage must come back to the page with success false.
        assertFalse(answer, new JSONObject((String) new org.json.JSONTokener(json).nextValue()).getBoolean("success"));
    }

    /** The avatar page asks for a picture, the album's pick is uploaded to storage answering storageCode; returns the page's answer. */
    private String pickAnImageFromTheAlbum(int storageCode) throws Exception {
        // MockWebServer serves queued responses in order, so the first request it gets, the PUT,
        // receives this code.
        storage.enqueue(new MockResponse().setResponseCode(storageCode));
        storage.start();
        // Points the cloud's storage address at the mock server, so the upload lands there.
        Cloud.get().app().setStorageUrl(storage.url("/").toString());
        Speakers.signUp("secret1");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(host.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        String page = Cloud.get().pageUrl("profile/avatar");
        UrlRouter.execute(host, page);
        Activity web = AppStart.follow(host);
        WebView view = web.findViewById(R.id.tuya_browser);
        // Robolectric's WebView loads no page, so the client's start and finish callbacks are
        // fired by hand. The looper idle afterwards runs whatever those callbacks posted.
        shadowOf(view).getWebViewClient().onPageStarted(view, page, null);
        shadowOf(view).getWebViewClient().onPageFinished(view, page);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        // The page asks for a picture: the chooser offers the album, whose pick comes back as a file.
        Object bridge = shadowOf(view).getJavascriptInterface("_dsbridge");
        Method call = bridge.getClass().getMethod("call", String.class, String.class);
        call.setAccessible(true);
        // The _dscbstub value names the callback that the answer invokes; the polling loop below
        // waits for "picked". bizCode sets "avatar" as the bucket, and needCrop false asks for the
        // pick without a crop step.
        call.invoke(bridge, "plugin.imagePicker.single", new JSONObject().put("_dscbstub", "picked")
                .put("data", new JSONObject().put("bizCode", "avatar").put("needCrop", false)).toString());
        ShadowLooper.idleMainLooper();
        assertTrue(AppStart.click(web, "From the album"));
        // The album option starts an activity for a result. Its intent is needed so that
        // receiveResult can answer that exact request.
        Intent pick = shadowOf(web).getNextStartedActivityForResult().intent;
        File photo = new File(web.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A real 64x48 PNG gives the pick a non-empty image file to read and upload.
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(web).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        String answer = null;
        // The upload runs off the main thread, so this polls up to 200 times at 50 ms each, about
        // 10 s. Each round idles the main looper so the posted answer gets evaluated. If "picked"
        // never appears, whatever was evaluated last, possibly null, is returned, and the caller's
        // parsing fails.
        for (int i = 0; i < 200 && (answer == null || !answer.contains("picked")); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            answer = shadowOf(view).getLastEvaluatedJavascript();
        }
        return answer;
    }

    @After
    public void close() throws Exception {
        TuyaHomeSdk.getUserInstance().removeUser();
        storage.shutdown();
    }
}
