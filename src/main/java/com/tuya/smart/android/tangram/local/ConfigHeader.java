/*
 * Base for one config source: it pairs a TangramPath, built from the config path, app id and
 * source file name, with a volatile valid flag that readers check. Subclasses supply
 * loadConfigContent and may override storage and deletion, and choice picks between two sources
 * with TangramPath.choiseNewOne.
 */
package com.tuya.smart.android.tangram.local;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.tangram.model.ConfigPath;
import com.tuya.smart.android.tangram.model.TangramPath;
import com.tuya.smart.android.tangram.utils.Preconditions;
import com.tuya.smart.android.tangram.utils.Util;

public abstract class ConfigHeader {

    //配置失效或被删除后置为false
    public volatile boolean valid = true;
    protected TangramPath path;

    protected String sourceFileName;
    protected Context mCtx;

    ConfigHeader(Context mCtx, TangramPath path) {
        this.mCtx = mCtx;
        sourceFileName = path.getPathSource();
        this.path = path;
    }

    ConfigHeader(Context mCtx, String sourceFileName) {
        this.mCtx = mCtx;
        Preconditions.checkArgument(!TextUtils.isEmpty(sourceFileName), "配置文件名不能为空");
        this.sourceFileName = sourceFileName;
        int appid = Util.getAppId(mCtx);
        // Util.getAppId returning -1 means no app id is configured, and the header is rejected
        // because its TangramPath needs one.
        Preconditions.checkArgument(appid != -1, "appId未指定");
        this.path = new TangramPath(ConfigPath.parse(sourceFileName), appid + "", sourceFileName);
    }

    public TangramPath getTangramPath() {
        return path;
    }


    public ConfigHeader choice(ConfigHeader another) {
        TangramPath myPath = getTangramPath();
        TangramPath suitOne = myPath.choiseNewOne(another.getTangramPath());
        // The check is by identity, so this header is returned only when choiseNewOne hands back
        // the very same path object.
        return suitOne == myPath ? this : another;
    }

    public boolean deleteConfig() {
        // Default: a source that cannot be deleted reports false, and storageConfig does nothing.
        return false;
    }

    public void storageConfig(String jsonFileContent) {

    }

    public abstract String loadConfigContent();
}
