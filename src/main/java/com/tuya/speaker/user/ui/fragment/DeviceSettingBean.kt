/*
 * Holds one settings entry: icon resource, label string resource and click handler.
 */
package com.tuya.speaker.user.ui.fragment

import android.view.View

class DeviceSettingBean {
    var iconRes = 0
    var name = 0
    lateinit var clickListener: View.OnClickListener
}
