package com.tuya.speaker;

import java.io.File;

/**
 * SpeakerApplication as the tests run it: Robolectric's application has no native library folder,
 * which a device always gives an app and which Fresco's loader reads at start; here it is an empty
 * folder of the app's. A background thread that dies here (React Native's JS engine start, whose
 * native library isn't loaded) is reported as the JVM does by default: the crash reporter that the
 * app starts would otherwise end the test process.
 */
public class TestSpeakerApplication extends SpeakerApplication {

    @Override
    public void onCreate() {
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> e.printStackTrace());
        File nativeLibs = new File(getFilesDir(), "lib");
        nativeLibs.mkdirs();
        getApplicationInfo().nativeLibraryDir = nativeLibs.getAbsolutePath();
        super.onCreate();
    }
}
