package com.tuya.speaker.common.base

import android.os.Bundle
import android.view.View
import com.tuya.android.core.base.activity.BaseActivity
import com.tuya.smart.api.router.UrlBuilder
import com.tuya.smart.api.router.UrlRouter
import com.tuya.smart.home.sdk.TuyaHomeSdk

/**
 * The speaker screens' base: a screen that needs a signed-in user sends a signed-out one to sign-in.
 */
open class ParentActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (lightStatusBar()) {
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
        if (needCheckLogin() && !TuyaHomeSdk.getUserInstance().isLogin) {
            UrlRouter.execute(UrlBuilder(this, "login_registerstyle1"))
            finish()
        }
    }

    protected open fun needCheckLogin(): Boolean = true

    protected open fun lightStatusBar(): Boolean = false

    /**
     * Dark status bar icons, for a light bar, when light is true; else light ones.
     */
    fun setLightStatusBar(light: Boolean) {
        val flags = window.decorView.systemUiVisibility
        window.decorView.systemUiVisibility = if (light) {
            flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            flags and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
    }
}
