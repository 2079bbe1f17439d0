/*
 * Keeps a locally downloaded icon-font TTF in step with the server. checkUpdate asks for the
 * server version and compares it with the version saved in preferences, also checking whether the
 * TTF file exists on disk. A changed version or a missing file leads to requestTtfInfo, which
 * fetches the file's URL, name, MD5 and icon name. downloadTtf then fetches and verifies the file.
 * The pendingVersion and updating fields carry state across these async callbacks. The new version
 * is persisted only after the MD5 check passes, and onDestroy cancels any request or download in
 * progress.
 */
package com.syteno.stencil.global.model;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.MD5Util;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.syteno.stencil.R;
import com.syteno.stencil.bean.CssTtfBean;
import com.syteno.stencil.business.StencilClientBusiness;
import com.syteno.stencil.component.download.Downloader;
import com.syteno.stencil.component.download.OkHttpDownloader;
import com.syteno.stencil.utils.PreferencesGlobalUtil;
import com.syteno.stencil.utils.TYRCTFileUtil;

import java.io.File;
import java.io.IOException;

public class IconfontUpdateModel {

    private static final String TAG = "IconfontUpdateModel";

    private final Context mContext;

    private StencilClientBusiness business;

    /**
     * Server version received in checkUpdate; it is written to "fonts_ttf_version" only after a
     * verified download.
     */
    private String pendingVersion;

    /**
     * True from the start of an update until a failure or a successful verification; while it is
     * true, checkUpdate starts nothing new.
     */
    private boolean updating;

    private OkHttpDownloader downloader;

    public IconfontUpdateModel(Context context) {
        mContext = context;
    }

    public void checkUpdate() {
        getBusiness().requestTtfVersion(new Business.ResultListener<String>() {
            @Override
            public void onSuccess(BusinessResponse businessResponse, String version, String apiName) {
                // TextUtils.equals treats two nulls as equal, so a first run with no stored
                // version counts as changed whenever the server returns a version.
                boolean iconVersionChanged = !TextUtils.equals(version, PreferencesGlobalUtil.getString("fonts_ttf_version"));
                File file = new File(TYRCTFileUtil.getTtfFilePath());
                if (!file.exists() || iconVersionChanged) {
                    // The updating flag keeps repeated checkUpdate calls from starting a second
                    // fetch while one is in progress; a failed fetch clears it.
                    if (updating) {
                        return;
                    }
                    pendingVersion = version;// 临时保存, 还没有真实被下载到本地
                    updating = true;
                    requestTtfInfo();
                }
            }

            @Override
            public void onFailure(BusinessResponse businessResponse, String version, String apiName) {

            }
        });

    }

    // ------------ private -------------
    // 请求Ttf名称，并更新。
    private void requestTtfInfo() {
        getBusiness().requestCssTtf("ttfIconname", new Business.ResultListener<CssTtfBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, CssTtfBean cssTtfBean, String apiName) {
                handleFailure(businessResponse, cssTtfBean, apiName);
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, CssTtfBean cssTtfBean, String apiName) {
                handleSuccess(businessResponse, cssTtfBean, apiName);
            }

            public void handleSuccess(BusinessResponse businessResponse, CssTtfBean cssTtfBean, String apiName) {
                downloadTtf(cssTtfBean);
            }

            public void handleFailure(BusinessResponse businessResponse, CssTtfBean cssTtfBean, String apiName) {
                updating = false;
            }
        });
    }

    /**
     * Created lazily and kept, so that onDestroy can cancel the same instance's requests.
     */
    private StencilClientBusiness getBusiness() {
        if (business == null) {
            business = new StencilClientBusiness();
        }
        return business;
    }

    private OkHttpDownloader getDownloader() {
        if (downloader == null) {
            downloader = new OkHttpDownloader(mContext);
        }
        return downloader;
    }

    private void downloadTtf(final CssTtfBean cssTtfBean) {
        // The listener is attached before download is called, so the finish and error callbacks
        // verify against this cssTtfBean.
        getDownloader().setListener(new Downloader.OnDownloaderListener() {
            @Override
            public void onDownloadProgress(int progress) {
            }

            @Override
            public void onDownloadFinished(String path) {
                final File file = new File(path);
                boolean isOK = true;
                try {
                    // The file's base64 MD5 must equal the bean's MD5; an IOException while
                    // hashing counts as a mismatch.
                    String signature = MD5Util.md5AsBase64(file);
                    isOK = cssTtfBean.getMd5().equals(signature);
                    if (isOK) {
                        // MD5 验证成功后
                        PreferencesGlobalUtil.set("fonts_icon_name", cssTtfBean.getIconname());
                    }
                } catch (IOException e) {
                    isOK = false;
                }
                // The version is stored only on a match, so after a bad download the next
                // checkUpdate still sees a changed version and retries.
                if (isOK) {
                    PreferencesGlobalUtil.set("fonts_ttf_version", pendingVersion);
                    updating = false;
                } else {
                    // Deletes the unverified file, then reports error code 1012 through this
                    // listener's own onDownloadError, which clears the updating flag.
                    TYRCTFileUtil.deleteTtfFile();
                    onDownloadError(1012, mContext.getString(R.string.download_error_with_md5_unrectify));
                }
            }

            @Override
            public void onDownloadError(int code, String message) {
                updating = false;
            }
        });
        // Saves the file into the TTF directory under the bean's file name; the result arrives in
        // the listener set above.
        getDownloader().download(cssTtfBean.getUrl(), TYRCTFileUtil.getTtfDirPath(), cssTtfBean.getFileName());
    }

    /**
     * Cancels only what has been created: pending business requests and the current download.
     */
    public void onDestroy() {
        if (business != null) {
            business.cancelAll();
        }
        if (downloader != null) {
            downloader.cancelDownload();
        }
    }
}
