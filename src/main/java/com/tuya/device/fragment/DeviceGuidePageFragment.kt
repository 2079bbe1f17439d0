/*
 * Shows the default guide inside an embedded web view and switches between a loading indicator, a
 * no-guide panel and a network-error panel. loadData checks connectivity first. It then calls
 * onGetDataStart and asks GuideViewModel for the default detail. The result takes one of three
 * paths: a non-empty answer becomes a URL loaded into SafeWebView, an empty answer shows the
 * no-guide panel, and a failure shows a toast and the error panel. Tapping the error panel runs
 * loadData again, so each retry repeats the same sequence.
 */
package com.tuya.device.fragment

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.ViewModelProviders
import com.tuya.android.core.utils.ToastUtils
import com.tuya.device.R
import com.tuya.device.presenter.GuideViewModel
import com.tuya.mobile.speaker.ISpeakerDataCallback
import com.tuya.mobile.speaker.helper.GuideDetailEntity
import com.tuya.smart.android.common.utils.NetworkUtil
import com.tuya.speaker.common.base.ParentFragment
import com.tuya.speaker.common.widget.browser.SafeWebView
import com.tuya.speaker.common.widget.browser.WebViewManager
import com.tuya.speaker.common.widget.refresh.Loading

class DeviceGuidePageFragment: ParentFragment() {

    private lateinit var guideViewModel: GuideViewModel

    override fun getLayoutId() = R.layout.device_fragment_guide_page

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        guideViewModel = ViewModelProviders.of(this).get(GuideViewModel::class.java)
        // The web view is configured once here, before any loadUrl call in the success callback.
        WebViewManager.initWebView(requireView().findViewById<SafeWebView>(R.id.safe_web_view))
        requireView().findViewById<FrameLayout>(R.id.device_network_error).setOnClickListener {
            loadData()
        }
        loadData()
    }

    private fun loadData() {
        // When offline, no request is sent: only the error panel is shown, with no toast.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            onGetDataNetworkError()
            return
        }
        onGetDataStart()
        guideViewModel.loadGuideDefaultDetail(object : ISpeakerDataCallback<GuideDetailEntity> {
            override fun onSuccess(data: GuideDetailEntity?) {
                // view can be null while the fragment is still added, after its view is destroyed.
                // In that case requireView would throw, so the callback stops here.
                if (!isAdded || view == null) return
                val answer = data?.answer ?: ""
                // A null detail or an empty answer both count as "no guide".
                if (answer.isEmpty()) {
                    onGetDataEmpty()
                    return
                }
                // Panels are updated before the URL is built, so the loading indicator is
                // dismissed even while the page itself is still loading.
                onGetDataSuccess()
                // Preview builds load guide content from a separate host
                val url = when(activity?.getString(R.string.version_channel)) {
                    "Preview" -> "https://cdn-preview.example$answer"
                    else -> "https://images.example$answer"
                }
                // Looked up again through requireView rather than kept in a field, so the current
                // view is used.
                requireView().findViewById<SafeWebView>(R.id.safe_web_view).loadUrl(url)
            }

            override fun onFailed(errorCode: String?, errorMsg: String?) {
                if (!isAdded || view == null) return
                ToastUtils.show(activity, getString(R.string.speaker_net_try_refresh))
                // Shows both a toast and the error panel; tapping the panel retries.
                onGetDataFailed()
            }
        })
    }

    /**
     * Clears both panels so a retry does not leave the previous attempt's error or empty state
     * visible.
     */
    private fun onGetDataStart() {
        requireView().findViewById<Loading>(R.id.skillDetailLoading).show()
        requireView().findViewById<FrameLayout>(R.id.device_network_error).visibility = View.GONE
        requireView().findViewById<FrameLayout>(R.id.device_no_guide).visibility = View.GONE
    }

    /**
     * The no-guide panel is not touched because onGetDataStart already hid it on this path.
     */
    private fun onGetDataSuccess() {
        requireView().findViewById<Loading>(R.id.skillDetailLoading).dismiss()
        requireView().findViewById<FrameLayout>(R.id.device_network_error).visibility = View.GONE
    }

    /**
     * Shown only after a successful response whose answer was empty.
     */
    private fun onGetDataEmpty() {
        requireView().findViewById<Loading>(R.id.skillDetailLoading).dismiss()
        requireView().findViewById<FrameLayout>(R.id.device_no_guide).visibility = View.VISIBLE
        requireView().findViewById<FrameLayout>(R.id.device_network_error).visibility = View.GONE
    }

    private fun onGetDataFailed() {
        requireView().findViewById<Loading>(R.id.skillDetailLoading).dismiss()
        requireView().findViewById<FrameLayout>(R.id.device_no_guide).visibility = View.GONE
        requireView().findViewById<FrameLayout>(R.id.device_network_error).visibility = View.VISIBLE
    }

    /**
     * Reached only from the offline check, before onGetDataStart, so the no-guide panel keeps
     * whatever visibility it already had.
     */
    private fun onGetDataNetworkError() {
        requireView().findViewById<Loading>(R.id.skillDetailLoading).dismiss()
        requireView().findViewById<FrameLayout>(R.id.device_network_error).visibility = View.VISIBLE
    }
}
