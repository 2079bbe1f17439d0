/*
 * Sends log records to Aliyun Log Service stores through one LOGClient built from temporary STS
 * credentials. Each public upload method chooses a store and calls uploadLog, which packs account,
 * app and phone info, type, content and time into one Log inside a LogGroup tagged with the topic.
 * uploadLog then asks getLogClient for a client and posts asynchronously. getLogClient reuses the
 * cached client or fetches credentials and builds a new one; a failed post clears the cache, so
 * the next upload fetches fresh credentials. Creating the singleton already starts that fetch.
 */
package com.qualerix.mobile.lib.xbase.log

import com.aliyun.sls.android.sdk.ClientConfiguration
import com.aliyun.sls.android.sdk.LOGClient
import com.aliyun.sls.android.sdk.LogException
import com.aliyun.sls.android.sdk.core.auth.CredentialProvider
import com.aliyun.sls.android.sdk.core.auth.StsTokenCredentialProvider
import com.aliyun.sls.android.sdk.core.callback.CompletedCallback
import com.aliyun.sls.android.sdk.model.Log
import com.aliyun.sls.android.sdk.model.LogGroup
import com.aliyun.sls.android.sdk.request.PostLogRequest
import com.aliyun.sls.android.sdk.result.PostLogResult
import com.qualerix.mobile.lib.BaseLibrary
import com.qualerix.mobile.lib.base.QualerixConstants
import com.qualerix.mobile.lib.base.util.Logger
import com.qualerix.mobile.lib.xbase.account.RKAccountCenter
import com.qualerix.mobile.lib.xbase.app.AppCenter
import com.qualerix.mobile.lib.xbase.httpgw.bean.STSResult.StsInfoBean
import com.qualerix.mobile.lib.xbase.httpgw.callback.IGetSTSInfoCallback
import com.qualerix.mobile.lib.xbase.httpgw.sts.StsInfoManager
import com.qualerix.mobile.lib.xbase.phone.PhoneCenter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class LogCenter private constructor() {
    /**
     * Null means the next upload must fetch STS credentials; the post failure callback resets it
     * to null.
     */
    private var logClient: LOGClient? = null
    private val endpoint = "https://cn-hangzhou.log.aliyuncs.com"
    private val logStore_ap = "app"
    private val logStore_device = "device"
    private val logStore_crash = "crash"
    private val logStore_crash_beta = "crash_beta"
    private val logStore_features = "features"
    private val logStore_network = "network"

    init {
        // Starts the credential fetch when the singleton is first created, with a callback that
        // ignores the result.
        getLogClient {}
    }

    /**
     * sts获取阿里云日志上传的client
     */
    private fun getLogClient(complete: (Boolean) -> Unit) {
        // Once built, the client is reused until an upload with it fails, which clears it.
        if (logClient != null) {
            // With a cached client the callback runs at once on the caller's thread.
            complete(true)
            return
        }
        // Each call made while logClient is null starts its own fetch, and every successful reply
        // replaces logClient.
        StsInfoManager.instance().getAliSts(object : IGetSTSInfoCallback {
            override fun onGetSTSFailure(throwable: Throwable) {
                // On failure uploadLog only logs a warning and the entry is dropped.
                complete(false)
            }

            override fun onGetSTSSuccess(stsInfo: StsInfoBean) {
                val credentialProvider: CredentialProvider =
                    StsTokenCredentialProvider(
                        stsInfo.accessKeyId,
                        stsInfo.accessKeySecret,
                        stsInfo.token
                    )
                // The client uses default ClientConfiguration settings.
                logClient = LOGClient(
                    BaseLibrary.getInstance().context,
                    endpoint,
                    credentialProvider,
                    ClientConfiguration()
                )
                complete(true)
            }
        })
    }

    fun uploadAppLog(topic: LogTopic = LogTopic.DEFAULT, type: String = "", content: String) {
        uploadLog(logStore_ap, topic, type, content)
    }

    fun uploadCrashLog(topic: LogTopic = LogTopic.DEFAULT, type: String = "", content: String) {
        // Flavor "beta" sends crashes to crash_beta; any other flavor uses crash.
        uploadLog(if ("beta" == AppCenter.info.flavor) logStore_crash_beta else logStore_crash, topic, type, content)
    }

    fun uploadNetworkErrorLog(topic: LogTopic = LogTopic.DEFAULT, type: String = "", content: String) {
        uploadLog(logStore_network, topic, type, content)
    }

    fun uploadDeviceLog(topic: LogTopic = LogTopic.DEFAULT, type: String = "", content: String) {
        uploadLog(logStore_device, topic, type, content)
    }

    fun uploadNewFeaturesLog(topic: LogTopic = LogTopic.DEFAULT, type: String = "", content: String) {
        uploadLog(logStore_features, topic, type, content)
    }

    fun uploadDevelopLog(topic: LogTopic = LogTopic.DEFAULT, type: String = "", content: String) {
        // The store name is passed as a literal here rather than taken from a field.
        uploadLog("develop", topic, type, content)
    }

    private fun uploadLog(
        logStore: String,
        topic: LogTopic,
        type: String,
        content: String
    ) {
        try {
            // DEFAULT gives an empty topic; the source is always "Android".
            val logGroup = LogGroup(topic.value, "Android")
            val log = Log()
            // With no signed-in user the value passed is null.
            log.PutContent("Account Info", RKAccountCenter.getInstance().user?.toInfo())
            log.PutContent("App Info", AppCenter.info.toString())
            log.PutContent("Phone Info", PhoneCenter.info.toString())
            log.PutContent("Type", type)
            log.PutContent("Content", content)
            // The time is taken when uploadLog is called, which can be well before the post if
            // credentials have to be fetched first.
            log.PutContent("Current Time", SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(Date()))
            logGroup.PutLog(log)
            // The group is fully built before the client is requested, so a late callback posts
            // the content as it was at call time.
            getLogClient {
                if (it) {
                    val request = PostLogRequest(QualerixConstants.ALIYUN_LOG_PROJECT_NAME, logStore, logGroup)
                    // logClient is read again here and may already be null if another post failed
                    // meanwhile, in which case nothing is sent.
                    logClient?.asyncPostLog(
                        request,
                        object : CompletedCallback<PostLogRequest, PostLogResult> {
                            override fun onSuccess(request: PostLogRequest, logResult: PostLogResult) {
                                Logger.v("onPostLogSuccess->, ${logResult.requestId}")
                            }

                            override fun onFailure(request: PostLogRequest, exception: LogException) {
                                // Clearing the client makes the next upload fetch new credentials,
                                // for example after the token has expired.
                                logClient = null
                                Logger.w("Upload fails")
                            }
                        }
                    )
                } else {
                    Logger.w("Upload fails")
                }
            }
        } catch (e: NoClassDefFoundError) {
            Logger.w("Not find the log.")
        } catch (e: ClassNotFoundException) {
            Logger.w("Not find the log.")
        }
    }

    companion object {
        /**
         * Synchronized lazy creation, so the client cache and the startup fetch are shared by all
         * callers.
         */
        val instance: LogCenter by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { LogCenter() }
    }
}
