/*
 * Syncs locally stored config modules with a remote patch service on a single background
 * HandlerThread. checkUpdate posts work that first decides which paths need checking
 * (collectUpdates), then sends one request giving the version held for each path
 * (updateConfigIfNeed). The reply is applied back on the same thread, either by writing full data
 * or by applying key-level patches. After that, LocalTangram is told of each new header and a Push
 * receives the changed, deleted and inserted keys. The updates and missMatchPath fields carry
 * state between these steps and are changed inside runnables posted to the worker's handler.
 */
package com.tuya.smart.android.tangram.remote;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.Nullable;

import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.android.tangram.inner.Push;
import com.tuya.smart.android.tangram.local.ConfigHeader;
import com.tuya.smart.android.tangram.local.LocalTangram;
import com.tuya.smart.android.tangram.model.ChangeType;
import com.tuya.smart.android.tangram.model.ConfigPath;
import com.tuya.smart.android.tangram.model.ConfigValue;
import com.tuya.smart.android.tangram.model.TangramPath;
import com.tuya.smart.android.tangram.model.TuyaJson;
import com.tuya.smart.android.tangram.remote.bean.ConfigDataBean;
import com.tuya.smart.android.tangram.remote.bean.RequestBeanItem;
import com.tuya.smart.android.tangram.remote.bean.ReturnBeanItem;
import com.tuya.smart.android.tangram.utils.EventUtil;
import com.tuya.smart.android.tangram.utils.Preconditions;
import com.tuya.smart.android.tangram.utils.Util;
import com.tuya.smart.api.MicroContext;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class RemoteWorker {

    private static volatile RemoteWorker sInstance;
    private Context mCtx;
    private HandlerThread worker;
    /**
     * Maps each path to the header whose stored config is sent as the base version. collectUpdates
     * fills it, and it is overwritten with new headers as replies are applied, so a later patch
     * builds on the last applied one.
     */
    private Map<ConfigPath, ConfigHeader> updates = new HashMap<>();
    /**
     * Paths with no usable local copy; they are requested with version 0 and an empty data id.
     */
    private Set<ConfigPath> missMatchPath = new HashSet<>();
    private Handler handler;
    private Push mPush;

    /**
     * The Context passed on the first call is kept for the singleton's life, and later calls
     * ignore theirs.
     */
    public static RemoteWorker get(Context ctx) {
        if (sInstance == null) {
            synchronized (RemoteWorker.class) {
                if (sInstance == null) {
                    sInstance = new RemoteWorker(ctx);
                }
            }
        }
        return sInstance;
    }

    private RemoteWorker(Context ctx) {
        mCtx = ctx;
        worker = new HandlerThread("TangramRemoteWorker");
        worker.start();
    }

    public void setPush(Push push) {
        mPush = push;
    }

    /**
     * A null list means all known paths. A non-null list limits the check to those paths and
     * discards earlier results.
     */
    public void checkUpdate(final Set<ConfigPath> list, final Callback callback) {
        checkHandler();
        Preconditions.checkNotNull(handler);
        handler.post(new Runnable() {
            @Override
            public void run() {
                collectUpdates(list);
                updateConfigIfNeed(callback);
            }
        });
    }

    /**
     * Created lazily on first use; the worker thread was started in the constructor, so its looper
     * can be obtained here.
     */
    private void checkHandler() {
        if (handler == null) {
            synchronized (this) {
                if (handler == null) {
                    handler = new Handler(worker.getLooper());
                }
            }
        }
    }

    /**
     * With a list, updates is cleared and rebuilt for just those paths. With null, updates is
     * reused if an earlier run left it filled. Otherwise it is rebuilt from every file header plus
     * the asset headers that have no file copy.
     */
    private void collectUpdates(Set<ConfigPath> list) {
        LocalTangram tangram = LocalTangram.get(mCtx);
        Map<ConfigPath, ConfigHeader> assets = tangram.getAssetsHeaders();
        Map<ConfigPath, ConfigHeader> files = tangram.getFileHeaders();
        Queue<ConfigPath> missMatch = tangram.getMissMatch();

        Set<ConfigPath> set = new HashSet<>();
        if (list != null) {
            updates.clear();
        }
        if (updates.size() == 0) {
            Map<ConfigPath, ConfigHeader> tbd = new HashMap<>(assets);
            for (ConfigPath item : list != null ? list : files.keySet()) {
                if (tbd.containsKey(item)) {
                    ConfigHeader header = tbd.get(item);
                    TangramPath path = header.getTangramPath();
                    TangramPath filePath = files.containsKey(item) ? files.get(item).getTangramPath() : null;
                    // When both an asset and a stored file exist, the file wins only if
                    // choiseNewOne picks it, and the asset header is then invalidated. Otherwise
                    // the asset is used.
                    if (filePath != null && path.choiseNewOne(filePath) != path) {
                        tangram.invalidAssetsHeader(item);
                        updates.put(item, files.get(item));
                    } else {
                        updates.put(item, header);
                    }
                    tbd.remove(item);
                } else if (files.containsKey(item)) {
                    updates.put(item, files.get(item));
                } else {
                    // Known neither as an asset nor as a file, so it is requested from scratch.
                    set.add(item);
                }
            }

            if (tbd.size() > 0 && list == null) {
                updates.putAll(tbd);
            }
        }

        // Rebuilt on each run from the unknown paths found above plus LocalTangram's miss-match
        // queue.
        missMatchPath.clear();
        if (!set.isEmpty()) {
            missMatchPath.addAll(set);
        }

        if (missMatch.size() > 0) {
            Set<ConfigPath> invalid = new HashSet<>();
            for (ConfigPath path : missMatch) {
                if (updates.containsKey(path)) {
                    invalid.add(path);
                }
            }
            if (invalid.size() > 0) {
                // Entries already in updates are removed from the queue returned by LocalTangram
                // so they are not requested twice.
                missMatch.removeAll(invalid);
            }
            if (missMatch.size() > 0) {
                missMatchPath.addAll(missMatch);
            }
        }
    }

    /**
     * Builds one request list. Each update whose stored config loads gives one item with its last
     * data id and version, and each missing path gives one version-0 item. callback.finish is
     * called only when a request is actually sent, and it fires before any returned data is
     * applied.
     */
    private void updateConfigIfNeed(final Callback callback) {
        List<RequestBeanItem> requestPatch = new LinkedList<>();
        LocalTangram tangram = LocalTangram.get(mCtx);
        String appVersion = MicroContext.getLauncherApplicationAgent().getAppVersion();
        if (updates.size() > 0) {

            for (ConfigPath item : updates.keySet()) {
                ConfigHeader header = updates.get(item);
                TangramPath tangramPath = header.getTangramPath();
                TuyaJson src = tangram.queryByConfigHeader(header, false);
                if (src != null) {
                    RequestBeanItem patch = new RequestBeanItem();
                    patch.setModule(tangramPath.getPath().getPath());
                    patch.setAppId(tangramPath.getAppId());
                    patch.setAppVersion(appVersion);
                    patch.setLastDataId(src.getInHeader("dataId"));
                    try {
                        patch.setLastVersion(Integer.parseInt(src.getInHeader("version")));
                    } catch (NumberFormatException ne) {
                        ne.printStackTrace();
                        // A non-numeric stored version resets both fields, so the request carries
                        // version 0 and an empty data id, like a missing path.
                        patch.setLastDataId("");
                        patch.setLastVersion(0);
                    }
                    requestPatch.add(patch);
                } else {
                    // Config that cannot be read is moved to the missing set, which the loop below
                    // then requests at version 0.
                    missMatchPath.add(tangramPath.getPath());
                }
            }
        }


        for (ConfigPath path : missMatchPath) {
            RequestBeanItem patch = new RequestBeanItem();
            patch.setLastVersion(0);
            patch.setLastDataId("");
            patch.setModule(path.getPath());
            // Missing paths have no stored header, so the app id comes from Util instead.
            patch.setAppId("" + Util.getAppId(mCtx));
            patch.setAppVersion(appVersion);
            requestPatch.add(patch);
        }

        if (requestPatch.size() > 0) {
            TangramBusiness mBusiness = new TangramBusiness();
            mBusiness.requestPatchData(requestPatch, new Business.ResultListener<ConfigDataBean>() {

                @Override
                public void onFailure(BusinessResponse businessResponse, ConfigDataBean result, String s) {
                    callback.finish();
                    Map<String, String> config = new HashMap<>();
                    if (businessResponse != null) {
                        String errorCode = businessResponse.getErrorCode();
                        String errorMsg = businessResponse.getErrorMsg();
                        if (!TextUtils.isEmpty(errorCode)) {
                            config.put("errorCode", businessResponse.getErrorCode());
                        }
                        if (!TextUtils.isEmpty(errorMsg)) {
                            config.put("errorMsg", businessResponse.getErrorMsg());
                        }
                    }
                    EventUtil.event("4Ko2gceJQXw4nxC9q81Lr", config);
                }

                @Override
                public void onSuccess(BusinessResponse businessResponse, final ConfigDataBean result, String apiName) {
                    callback.finish();
                    // Applying the reply is posted back to the worker handler, so updates is
                    // changed on the same thread as in collectUpdates.
                    if (businessResponse.isSuccess() && result != null && result.getOutput().size() > 0) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                pushUpdateToLocal(result);
                            }
                        });
                    }
                }
            });
        }
    }

    private void pushUpdateToLocal(ConfigDataBean bean) {
        for (ReturnBeanItem pItem : bean.getOutput()) {
            createConfigHeader(pItem);
        }
    }

    /**
     * Items without an app version, module or data are dropped. Full items replace the stored
     * config outright. Patch items need a base header for the same path in updates and are skipped
     * without one. On success the new header replaces the base in updates and LocalTangram is told
     * to switch to it. A JSON error reports the data through an event and returns null.
     */
    @Nullable
    private ConfigHeader createConfigHeader(ReturnBeanItem pItem) {
        ConfigHeader header;
        if (TextUtils.isEmpty(pItem.getAppVersion()) || TextUtils.isEmpty(pItem.getModule())
                || TextUtils.isEmpty(pItem.getData())) {
            return null;
        }
        LocalTangram tangram = LocalTangram.get(mCtx);
        // The server's version number becomes the version string of the new path.
        TangramPath path = new TangramPath(ConfigPath.parse(pItem.getModule()),
                pItem.getAppId(), pItem.getAppVersion(), pItem.getVersion() + "");

        header = tangram.createFileConfigHeader(path);
        ConfigHeader src = updates.get(path.getPath());
        if (pItem.isFull()) {
            try {
                TuyaJson json = TuyaJson.createByData(path, pItem.getDataId(), pItem.getData());
                header.storageConfig(json.toString());
                updates.put(path.getPath(), header);
                tangram.invalidHeader(path.getPath(), header);
            } catch (JSONException e) {
                e.printStackTrace();
                Map<String, String> data = new HashMap<>();
                data.put("data", pItem.getData());
                EventUtil.event("4YVd9Mrbh59u17dctFU36", data);
                return null;
            }
        } else {
            if (src == null) {
                return null;
            }
            try {
                PushData result = patchConfig(src, header, pItem.getData(), pItem.getDataId());
                updates.put(path.getPath(), header);
                tangram.invalidHeader(path.getPath(), header);

                // Listeners are notified only for patch replies and only for non-empty key groups,
                // in the order change, delete, insert.
                if (mPush != null && result != null) {
                    if (!result.changeKeys.isEmpty()) {
                        mPush.push(ChangeType.CHANGE, path.getPath(), result.changeKeys);
                    }
                    if (!result.deleteKeys.isEmpty()) {
                        mPush.push(ChangeType.DELETE, path.getPath(), result.deleteKeys);
                    }
                    if (!result.insertKeys.isEmpty()) {
                        mPush.push(ChangeType.INSERT, path.getPath(), result.insertKeys);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Map<String, String> data = new HashMap<>();
                data.put("data", pItem.getData());
                EventUtil.event("4YVd9Mrbh59u17dctFU36", data);
                return null;
            }
        }

        return header;
    }

    /**
     * Reads the base config from src and applies the patch object's c (change), d (delete, written
     * as null) and i (insert) maps, in that order. It then writes appVersion, version and dataId
     * into the header and stores the result under target. For example, with the patch
     * {"c":{"a":"1"},"d":{"b":""}}, key a is set to 1 and key b is written as null.
     */
    private PushData patchConfig(ConfigHeader src, ConfigHeader target, String patchStr, String dataId) throws JSONException {
        JSONObject json = new JSONObject(patchStr);
        TuyaJson patch = new TuyaJson(src.loadConfigContent(), target.getTangramPath());
        JSONObject cObj = json.optJSONObject("c");
        PushData data = new PushData();
        if (cObj != null) {
            Iterator<String> iterator = cObj.keys();
            String k;
            while (iterator.hasNext()) {
                k = iterator.next();
                String value = cObj.optString(k);
                // Each pair holds the new value first and, second, whatever putInData returns for
                // the key.
                Pair<ConfigValue, ConfigValue> pair = new Pair<>(new ConfigValue(value), new ConfigValue(patch.putInData(k, value)));
                data.changeKeys.put(k, pair);
            }
        }

        cObj = json.optJSONObject("d");
        if (cObj != null) {
            Iterator<String> iterator = cObj.keys();
            String k;
            while (iterator.hasNext()) {
                k = iterator.next();
                Pair<ConfigValue, ConfigValue> pair = new Pair<>(ConfigValue.NONE, new ConfigValue(patch.putInData(k, null)));
                data.deleteKeys.put(k, pair);
            }
        }

        cObj = json.optJSONObject("i");
        if (cObj != null) {
            Iterator<String> iterator = cObj.keys();
            String k;
            while (iterator.hasNext()) {
                k = iterator.next();
                String value = cObj.optString(k);
                patch.putInData(k, value);
                // Inserted keys record no second value, unlike changes and deletes.
                Pair<ConfigValue, ConfigValue> pair = new Pair<>(new ConfigValue(value), ConfigValue.NONE);
                data.insertKeys.put(k, pair);
            }
        }

        TangramPath path = target.getTangramPath();
        patch.putInHeader("appVersion", path.getAppVersion());
        patch.putInHeader("version", path.getVersion());
        patch.putInHeader("dataId", dataId);
        target.storageConfig(patch.toString());
        data.src = patch;

        return data;
    }

    public interface Callback {
        void finish();
    }

    /**
     * Result of one patch: the patched config and, for each key, the value pairs recorded for
     * listeners.
     */
    private static class PushData {
        TuyaJson src;
        Map<String, Pair<ConfigValue, ConfigValue>> changeKeys = new HashMap<>();
        Map<String, Pair<ConfigValue, ConfigValue>> deleteKeys = new HashMap<>();
        Map<String, Pair<ConfigValue, ConfigValue>> insertKeys = new HashMap<>();
    }
}
