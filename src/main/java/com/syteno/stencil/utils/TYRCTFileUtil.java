package com.syteno.stencil.utils;

import com.tuya.smart.api.MicroContext;

import java.io.File;

/**
 * Where the React Native panels live on the phone: each panel's bundle by its UI id, version and
 * the app's React Native version, each product's translations by the time they changed, and the
 * app's icon font.
 */
public class TYRCTFileUtil {

    private static File root() {
        return new File(MicroContext.getApplication().getFilesDir(), "panel");
    }

    public static String getRNUIPath(String uiId, String uiVersion, String appRnVersion) {
        return new File(root(), "ui/" + uiId + "/" + uiVersion + "/" + appRnVersion).getPath();
    }

    public static boolean isRNUIExists(String uiId, String uiVersion, String appRnVersion) {
        return new File(getRNUIPath(uiId, uiVersion, appRnVersion), "main.jsbundle").exists();
    }

    /** A split panel holds only its own part beside the shared base. */
    public static boolean isRNSplitUIExists(String uiId, String uiVersion, String appRnVersion) {
        return new File(getRNUIPath(uiId, uiVersion, appRnVersion), "split/main.jsbundle").exists();
    }

    /** Makes the folder of the UI's React Native versions. */
    public static void checkRNsUI(String uiId) {
        new File(root(), "ui/" + uiId).mkdirs();
    }

    /** Makes the folder of a "uiId_uiVersion" UI: a web page's, else a React Native one's. */
    public static void checkTheUi(String ui, boolean isRN) {
        if (isRN) {
            checkRNsUI(ui.split("_")[0]);
        } else {
            new File(WebViewUtils.getH5UIPath(ui)).mkdirs();
        }
    }

    public static String getI18nFileName(String productId, long i18nTime) {
        return new File(root(), "i18n/" + productId + "_" + i18nTime + ".json").getPath();
    }

    public static String getTtfDirPath() {
        return new File(root(), "ttf").getPath();
    }

    public static String getTtfFilePath() {
        return new File(getTtfDirPath(), "iconfont.ttf").getPath();
    }

    public static void deleteTtfFile() {
        new File(getTtfFilePath()).delete();
    }
}
