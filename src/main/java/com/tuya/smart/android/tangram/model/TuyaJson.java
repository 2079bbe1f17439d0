/*
 * Extends JSONObject for config files that have a "header" section of metadata and a "data"
 * section of key/value strings. It also remembers the TangramPath the file was loaded from.
 * Readers go through getInData and getInHeader, which return null when a section or key is
 * missing.
 */
package com.tuya.smart.android.tangram.model;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

public class TuyaJson extends JSONObject {
    private TangramPath loadPath;

    /**
     * ConfigManager reuses a token's cached instance only while this flag is true; clearing it
     * forces the next lookup to reload from LocalTangram.
     */
    public volatile boolean valid = true;

    public TuyaJson(TangramPath loadPath) {
        super();
        this.loadPath = loadPath;
    }

    public TuyaJson(String jsonSource, TangramPath loadPath) throws JSONException {
        super(jsonSource);
        this.loadPath = loadPath;
    }

    public static TuyaJson createByData(TangramPath remotePath, String dataId, String jsonSource) throws JSONException {
        TuyaJson json = new TuyaJson(remotePath);
        // The empty header must be put first, because putInHeader silently does nothing while the
        // header section is absent.
        json.put(Names.FILE_SPEC_HEADER.NAME, new JSONObject());
        json.putInHeader(Names.FILE_SPEC_HEADER.APP_VERSION, remotePath.getAppVersion());
        json.putInHeader(Names.FILE_SPEC_HEADER.VERSION, remotePath.getVersion());
        json.putInHeader(Names.FILE_SPEC_HEADER.DATA_ID, dataId);
        json.putInHeader(Names.FILE_SPEC_HEADER.MODULE, remotePath.getPath().getPath());
        json.putInHeader(Names.FILE_SPEC_HEADER.TYPE, Names.PLATFORM.ANDROID);


        // jsonSource must be a JSON object string; it becomes the data section as is, and
        // malformed input throws JSONException.
        json.put(Names.FILE_SPEC_DATA.NAME, new JSONObject(jsonSource));

        return json;
    }

    public String getInData(@NonNull String key) {
        JSONObject body = this.optJSONObject(Names.FILE_SPEC_DATA.NAME);
        // Passing null as the fallback makes a missing key or data section give null rather than
        // an empty string.
        return body != null ? body.optString(key, null) : null;
    }

    public String getInHeader(@NonNull String key) {
        JSONObject header = this.optJSONObject(Names.FILE_SPEC_HEADER.NAME);
        return header != null ? header.optString(key, null) : null;
    }


    public void putInHeader(String key, String value) throws JSONException {
        JSONObject header = this.optJSONObject(Names.FILE_SPEC_HEADER.NAME);
        if (header != null) {
            header.put(key, value);
        }
    }

    /**
     * Does nothing and returns null when the data section is missing; otherwise it overwrites the
     * key and returns what optString read before.
     */
    public String putInData(String key, String value) throws JSONException {
        JSONObject data = this.optJSONObject(Names.FILE_SPEC_DATA.NAME);

        if (data != null) {
            String oldValue = data.optString(key);
            data.put(key, value);
            if (oldValue != null) {
                return oldValue;
            }
        }
        return null;
    }

    public TangramPath getLoadPath() {
        return this.loadPath;
    }

}
