package com.tuya.speaker;

import java.io.File;

/**
 * SpeakerApplication as the tests run it: Robolectric's application has no native library folder,
 * which a device always gives an app and which Fresco's loader reads at start; here it is an empty
 * folder of the app's.
 */
public class TestSpeakerApplication extends SpeakerApplication {

    @Override
    public void onCreate() {
        File nativeLibs = new File(getFilesDir(), "lib");
        nativeLibs.mkdirs();
        getApplicationInfo().nativeLibraryDir = nativeLibs.getAbsolutePath();
        super.onCreate();
    }
}
