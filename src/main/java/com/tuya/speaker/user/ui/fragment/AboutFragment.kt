/*
 * Shows the about page: a version text and rows that open web pages through UrlRouter, each
 * passing a Title in a Bundle. Row clicks go through throttleFirst. The service agreement row
 * first fetches its address from the SDK and opens it only on success. The site and privacy rows
 * are shown only when the app's package is com.tuya.speaker and are hidden otherwise. The privacy
 * address gets the package name, app version and language appended as query parameters.
 */
package com.tuya.speaker.user.ui.fragment

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.tuya.android.core.ext.throttleFirst
import com.tuya.mobile.speaker.ISpeakerDataCallback
import com.tuya.mobile.speaker.SpeakerType
import com.tuya.mobile.speaker.TuyaSpeakerSDK
import com.tuya.smart.android.common.utils.TuyaUtil
import com.tuya.smart.android.network.TuyaSmartNetWork
import com.tuya.smart.api.MicroContext
import com.tuya.smart.api.router.UrlRouter
import com.tuya.speaker.common.base.ParentFragment
import com.tuya.speaker.user.R
import io.reactivex.functions.Consumer

class AboutFragment : ParentFragment() {
    private val privacyUrl = "https://applink.example/apps/privacy"
    /**
     * These three values are read once, when the fragment object is created, and reused for every
     * privacy link.
     */
    private val appVersion: String = MicroContext.getLauncherApplicationAgent().appVersion
    private val packageName: String = MicroContext.getApplication().packageName
    private val lang: String =  TuyaUtil.getLang(TuyaSmartNetWork.mAppContext)

    override fun getLayoutId(): Int {
        return R.layout.usercenter_fragment_about;
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<LinearLayout>(R.id.layoutSyteNo).throttleFirst(Consumer {
            val bundle = Bundle()
            bundle.putString("Title", getString(R.string.usercenter_about_tuya))
            UrlRouter.execute(activity, "https://www.company.example", bundle)
        })

        requireView().findViewById<LinearLayout>(R.id.layoutOpenSource).throttleFirst(Consumer {
            val bundle = Bundle()
            bundle.putString("Title", getString(R.string.usercenter_about_open_source))
            UrlRouter.execute(activity, "file:///android_asset/open_source_description.html", bundle)
        })

        requireView().findViewById<LinearLayout>(R.id.layoutPrivacyPolicy).throttleFirst(Consumer {
            gotoPrivacy()
        })

        requireView().findViewById<LinearLayout>(R.id.layoutServiceAgreement).throttleFirst(Consumer {
            TuyaSpeakerSDK.getService(SpeakerType.TUYA).getTuya().getServiceAgreement(object : ISpeakerDataCallback<String> {
                // A failed lookup is ignored, so tapping the row then opens nothing.
                override fun onFailed(errorCode: String?, errorMsg: String?) {}

                override fun onSuccess(result: String?) {
                    val bundle = Bundle()
                    bundle.putString("Title", getString(R.string.usercenter_about_service_agreement))
                    UrlRouter.execute(activity, result, bundle)
                }
            })
        })

        // Inside run, this is the activity, so this.packageName is the activity's package and not
        // the packageName field. With no activity attached, packageInfo stays null.
        var packageInfo = activity?.run {
            activity?.packageManager?.getPackageInfo(this.packageName ?: "com.tuya.speaker", 0)
        }
        // A null packageInfo or versionName sets the text to null, which leaves the view empty.
        requireView().findViewById<TextView>(R.id.tvVersion).text = packageInfo?.versionName
        if ("com.tuya.speaker" == context?.packageName) {
            requireView().findViewById<LinearLayout>(R.id.layoutSyteNo).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.layoutPrivacyPolicy).visibility = View.VISIBLE
        } else {
            requireView().findViewById<LinearLayout>(R.id.layoutSyteNo).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.layoutPrivacyPolicy).visibility = View.GONE
        }
    }

    private fun gotoPrivacy() {
        // The values are inserted unencoded, giving for example
        // privacyUrl?packageName=com.tuya.speaker&version=1.0.0&lang=en.
        val url = String.format("%s?packageName=%s&version=%s&lang=%s", privacyUrl, packageName, appVersion, lang)
        val title = getString(R.string.privacy)
        gotoWeb(url, title)
    }

    private fun gotoWeb(url: String, title: String) {
        val bundle = Bundle()
        bundle.putString("Title", title)
        // Unlike the other rows, this route also passes a Login flag set to false.
        bundle.putBoolean("Login", false)
        UrlRouter.execute(activity, url, bundle)
    }
}
