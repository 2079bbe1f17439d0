/*
 * Base for music fragments that host a TVSWebView. initWeb must run first: it stores the view's
 * controller, turns debugging off and sets speaker device info. Until then the controller is null
 * and loadUrl does nothing.
 */
package com.tuya.speaker.music.ui

import com.tencent.ai.tvs.core.common.TVSDeviceBindType
import com.tencent.ai.tvs.web.TVSWebController
import com.tencent.ai.tvs.web.TVSWebView
import com.tuya.android.core.base.fragment.BaseFragment
import com.tuya.speaker.music.utils.generateTVSDevice

abstract class BaseMusicWebFragment: BaseFragment() {

    var tvsWebController: TVSWebController? = null

    open fun initWeb(tvsWebView: TVSWebView) {
        //get controller
        tvsWebController = tvsWebView.controller
        tvsWebController?.setEnableDebugFlag(false)
        val device = generateTVSDevice()
        device.bindType = TVSDeviceBindType.TVS_SPEAKER
        tvsWebController?.setDeviceInfo(device)
    }

    open fun loadUrl(url : String) {
        tvsWebController?.loadURL(url)
    }
}
