/*
 * Process-wide singleton that finds config JSON by ConfigPath from two header sources: files
 * bundled in assets and files stored in a per-process directory under the app's files dir.
 * queryByPath checks the mQuick cache first; on a miss, pick chooses between the asset header and
 * the stored-file header, parses the winner into a TuyaJson and caches it. Paths with neither
 * header are queued in mMissMatch. invalidHeader and invalidAssetsHeader replace or drop headers,
 * evict the cached entry and mark it invalid. In the preview and daily environments asset configs
 * are never used; their paths are only queued as misses.
 */
package com.tuya.smart.android.tangram.local;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import androidx.annotation.WorkerThread;

import com.tuya.smart.android.SecurityFile;
import com.tuya.smart.android.tangram.inner.EventId;
import com.tuya.smart.android.tangram.model.ConfigPath;
import com.tuya.smart.android.tangram.model.TangramPath;
import com.tuya.smart.android.tangram.model.TuyaJson;
import com.tuya.smart.android.tangram.utils.EventUtil;
import com.tuya.smart.api.MicroContext;
import com.tuya.speaker.debug.ApiConfig;
import com.syteno.stencil.app.Wgine;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ConcurrentMap;

import org.json.JSONException;

public class LocalTangram {

    /**
     * Volatile so the double-checked locking in get publishes a fully built instance.
     */
    private static volatile LocalTangram sInstance;
    private Context mCtx;
    private String processName;
    //assets中原始的资源，可能被下载覆盖，也可能被删除
    private Map<ConfigPath, ConfigHeader> mAssetsHeaders = new ConcurrentHashMap<>();
    //cache
    private volatile ConcurrentMap<ConfigPath, TuyaJson> mQuick = new ConcurrentHashMap<>();
    //下载的资源
    private ConcurrentMap<ConfigPath, ConfigHeader> mHeaders;
    //没有匹配的path
    private Queue<ConfigPath> mMissMatch;
    /**
     * Same folder name as CONFIG_ROOT; assets are always listed from this folder, whatever the
     * environment.
     */
    private static final String ASSETS_PATH = "tangram_config_root";
    private File rootDir;

    private SecurityFile rootSecurityFile;

    private final static String CONFIG_ROOT = "tangram_config_root";
    private final static String CONFIG_ROOT_DAILY = "tangram_config_root_daily";
    private final static String CONFIG_ROOT_PRE = "tangram_config_root_pre";


    /**
     * The context is used only on the first call; later calls return the existing instance and
     * ignore their argument.
     */
    public static LocalTangram get(Context ctx) {
        if (null == sInstance) {
            synchronized (LocalTangram.class) {
                if (null == sInstance) {
                    sInstance = new LocalTangram(ctx);
                }
            }
        }
        return sInstance;
    }

    private LocalTangram(Context ctx) {
        mHeaders = new ConcurrentHashMap<>();
        mMissMatch = new ConcurrentLinkedQueue<>();
        mCtx = ctx;
        // The environment picks both the data folder name and whether asset headers are loaded.
        ApiConfig.EnvConfig env = Wgine.getEnv();
        // Including the process name keeps each process's stored files in a separate directory.
        processName = MicroContext.getLauncherApplicationAgent().getProcessName();

        //预发和日常环境不使用assets中的配置，只记录待匹配的path
        String CONFIG_ROOT_DIR = CONFIG_ROOT;
        if (env == ApiConfig.EnvConfig.PREVIEW) {
            CONFIG_ROOT_DIR = CONFIG_ROOT_PRE;
            loadMissMatch();
        } else if (env == ApiConfig.EnvConfig.DAILY) {
            CONFIG_ROOT_DIR = CONFIG_ROOT_DAILY;
            loadMissMatch();
        } else {
            //加载assets中的配置文件
            loadAssetsHeaders();
        }

        //根据不同进程创建不同的变更路径
        rootDir = new File(mCtx.getFilesDir(), processName + File.separator + CONFIG_ROOT_DIR);
        // The result of mkdirs is not checked; loadDataFilesHeaders checks that the directory
        // exists before listing it.
        rootDir.mkdirs();
        //加载配置文件覆盖assets中的配置文件
        loadDataFilesHeaders();
    }

    private void loadAssetsHeaders() {
        AssetManager assetsManager = mCtx.getAssets();
        try {
            // An IOException while listing leaves mAssetsHeaders empty, so lookups then rely on
            // stored files only.
            String[] files = assetsManager.list(ASSETS_PATH);
            if (null != files && files.length > 0) {
                for (String fileName : files) {
                    AssetsConfigHeader header = new AssetsConfigHeader(mCtx, ASSETS_PATH, fileName);

                    // Keyed by the parsed config path, so if two asset files parse to the same
                    // path, the one listed later replaces the first.
                    mAssetsHeaders.put(header.getTangramPath().getPath(), header);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void loadMissMatch() {
        AssetManager assetsManager = mCtx.getAssets();
        try {
            String[] files = assetsManager.list(ASSETS_PATH);
            if (null != files && files.length > 0) {
                for (String fileName : files) {
                    // Names that do not parse to a path are skipped rather than queued.
                    ConfigPath configPath = ConfigPath.parse(fileName);
                    if (configPath != null) {
                        mMissMatch.offer(configPath);
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    private void loadDataFilesHeaders() {
        if (rootDir.exists()) {
            String[] files = rootDir.list();
            if (null != files && files.length > 0) {
                for (String file : files) {
                    // Each stored file name becomes a FileConfigHeader whose constructor checks
                    // for a non-empty name and a configured app id, so a failed check escapes from
                    // the LocalTangram constructor.
                    ConfigHeader fileHeader = createFileConfigHeader(file);
                    mHeaders.put(fileHeader.getTangramPath().getPath(), fileHeader);
                }
            }
        }
    }

    public ConfigHeader createFileConfigHeader(String fileName) {
        return new FileConfigHeader(mCtx, rootDir, fileName);
    }


    public ConfigHeader createFileConfigHeader(TangramPath path) {
        return new FileConfigHeader(mCtx, rootDir, path);
    }

    public TuyaJson queryByPath(ConfigPath configPath) {
        // A cache hit is returned without touching the headers; invalidHeader evicts entries so
        // that a replaced header is reread on the next query.
        TuyaJson quick = mQuick.get(configPath);
        if (null == quick) {
            quick = pick(configPath);
        }
        return quick;
    }

    public TuyaJson queryInCache(ConfigPath configPath) {
        // Cache only: a miss returns null without reading any file.
        return mQuick.get(configPath);
    }

    @WorkerThread
    public void invalidHeader(ConfigPath path, ConfigHeader configHeader) {
        if (null != path && null != configHeader) {
            // The new header takes the slot, and the old one deletes its file, which also marks it
            // invalid so later loads through it return nothing.
            ConfigHeader old = mHeaders.put(path, configHeader);
            //最简粗暴的清理方式
            if (null != old) {
                old.deleteConfig();
            }
            //如果已经命中缓存，就invalid
            TuyaJson nouse = mQuick.remove(path);
            if (nouse != null) {
                //不再使用
                nouse.valid = false;
            }
        }
    }

    @WorkerThread
    public void invalidAssetsHeader(ConfigPath path) {
        if (null != path) {
            // The asset header is removed and marked invalid, so pick falls back to the stored
            // file for this path.
            ConfigHeader header = mAssetsHeaders.remove(path);
            if (null != header) {
                header.valid = false;
            }
        }
    }

    public TuyaJson queryByConfigHeader(ConfigHeader configHeader, boolean putCache) {
        // The cache is checked under the header's own path; on a miss the json is loaded from this
        // header, and when putCache is set, putCacheSafe may return a cached json it prefers over
        // the one just loaded.
        TuyaJson json = mQuick.get(configHeader.getTangramPath().getPath());
        if (null == json) {
            json = generateTuyaJson(configHeader);
            if (null != json && putCache) {
                json = putCacheSafe(json, configHeader.getTangramPath().getPath());
            }
        }
        return json;
    }

    private TuyaJson pick(ConfigPath loadPath) {
        /**
         * 1 获取两种配置
         * 2 判断，选择其一
         * 2.1 Header都为null，返回null
         * 2.2 选中的Header失效时，优先使用缓存，否则重新读取下载的文件
         */
        TuyaJson configJson = null;
        ConfigHeader assetHeader = mAssetsHeaders.get(loadPath);
        // An asset header marked invalid is treated as if it were not there.
        if (null != assetHeader && !assetHeader.valid) {
            assetHeader = null;
        }


        ConfigHeader headerFile = mHeaders.get(loadPath);
        ConfigHeader suitHeader;
        if (null == assetHeader && null == headerFile) {
            // With neither source the path is queued as a miss; the queue does not deduplicate, so
            // each failed lookup adds it again.
            mMissMatch.offer(loadPath);
            return null;
        } else if (null == assetHeader) {
            //下载的文件情况
            suitHeader = headerFile;
        } else if (null == headerFile) {
            //assets中的文件情况
            suitHeader = assetHeader;
        } else {
            // With both sources present, TangramPath.choiseNewOne on the two paths decides which
            // header is read.
            suitHeader = assetHeader.choice(headerFile);
        }
        configJson = generateTuyaJson(suitHeader);
        // If the chosen header was invalidated during the load, a cached json wins; otherwise
        // mHeaders is read again, since it may now hold a replacement.
        if (!suitHeader.valid) {
            TuyaJson nouse = mQuick.get(loadPath);
            if (null != nouse) {
                //存在cache
                return nouse;
            }
            //文件方式
            ConfigHeader fileHeader = mHeaders.get(loadPath);
            if (null != fileHeader) {
                configJson = generateTuyaJson(fileHeader);
            }
        }
        if (null != configJson) {
            putCacheSafe(configJson, loadPath);
        }
        return configJson;
    }

    private TuyaJson putCacheSafe(TuyaJson configJson, ConfigPath loadPath) {
        // If the slot was empty the new json is stored; otherwise choiseNewOne compares the two
        // TangramPaths, and the preferred json stays in the cache and is returned.
        TuyaJson old = mQuick.putIfAbsent(loadPath, configJson);
        if (null != old) {
            TangramPath oldPath = old.getLoadPath();
            TangramPath myPath = configJson.getLoadPath();
            TangramPath appened = oldPath.choiseNewOne(myPath);
            //myPath更新，放入内存
            if (appened == myPath) {
                mQuick.put(loadPath, configJson);
            } else {
                //old更新，继续使用old
                configJson = old;
            }
        }
        return configJson;
    }

    public void putCacheunsafe(TuyaJson newJson, ConfigPath path) {
        // Overwrites unconditionally, with no TangramPath comparison.
        mQuick.put(path, newJson);
    }

    private TuyaJson generateTuyaJson(ConfigHeader configHeader) {
        // Empty content from an invalid header, a lock timeout or a read failure yields null, with
        // no event sent.
        String content = configHeader.loadConfigContent();
        TuyaJson configJson = null;
        if (!TextUtils.isEmpty(content)) {
            try {
                configJson = new TuyaJson(content, configHeader.getTangramPath());
            } catch (JSONException e) {
                e.printStackTrace();
                Map<String, String> eventContent = new HashMap<>();
                eventContent.put("data", content);
                EventUtil.event(EventId.loadConfigFailure, eventContent);
            }
        }
        return configJson;
    }

    @WorkerThread
    public Queue<ConfigPath> getMissMatch() {
        // Returns the internal queue itself, so callers share and may drain the same queue.
        return mMissMatch;
    }

    @WorkerThread
    public ConcurrentMap<ConfigPath, ConfigHeader> getFileHeaders() {
        // The live map is returned, so changes made by callers affect later lookups.
        return mHeaders;
    }

    @WorkerThread
    public Map<ConfigPath, ConfigHeader> getAssetsHeaders() {
        // Also the live map, the same one invalidAssetsHeader removes from.
        return mAssetsHeaders;
    }

    public void insertMissMatch(ConfigPath path) {
        // Adds the path even if it is already queued.
        mMissMatch.offer(path);
    }
}
