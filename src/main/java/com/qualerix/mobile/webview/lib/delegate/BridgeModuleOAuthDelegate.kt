package com.qualerix.mobile.webview.lib.delegate

import com.qualerix.mobile.lib.xbase.appserver.callback.Thirdauth.IThirdAuthCallback

/**
 * One method per third-party login; each returns Unit, so success or failure can only reach the
 * caller through its IThirdAuthCallback.
 */
interface BridgeModuleOAuthDelegate {

    /**
     * 登录 QQ
     *
     * @param callback 回调
     */
    fun qq(callback: IThirdAuthCallback)

    /**
     * 登录微信
     *
     * @param callback 回调
     */
    fun wx(callback: IThirdAuthCallback)

    /**
     * 登录小米通行证
     *
     * @param did  设备 id
     * @param bindKey 配网设备 bindKey
     * @param callbackURL 返回到 h5 页面
     * @param callback    回调
     */
    fun miHome(did: String, bindKey: String, requestCode: Int, callbackURL: String, callback: IThirdAuthCallback)

    /**
     * 登录喜马拉雅
     *
     * @param callback 回调
     */
    fun xmly(callback: IThirdAuthCallback)
}
