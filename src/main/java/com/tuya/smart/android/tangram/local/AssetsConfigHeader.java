package com.tuya.smart.android.tangram.local;

import android.content.Context;

import com.tuya.smart.android.tangram.utils.Util;

import java.io.IOException;
import java.io.InputStream;

/**
 * Header of a config shipped in the APK's assets under assetDir. Its content is handed on as the
 * asset holds it.
 */
public class AssetsConfigHeader extends ConfigHeader {

    private final String assetPath;

    public AssetsConfigHeader(Context ctx, String assetDir, String fileName) {
        super(ctx, fileName);
        assetPath = assetDir + "/" + fileName;
    }

    @Override
    public String loadConfigContent() {
        try (InputStream in = mCtx.getAssets().open(assetPath)) {
            return Util.readString(in);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }
}
