/*
 * Launches feedback-module activities by looking up a route target string in a table and starting
 * the matching activity class.
 */
package com.tuya.speaker.feekback

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.tuya.smart.api.module.ModuleApp
import com.tuya.speaker.feekback.ui.activity.FeedBackMsgActivity

import java.util.HashMap

class FeedbackModuleApp : ModuleApp() {

    /**
     * The nullable key lets the incoming target be used directly as the lookup key; only
     * FEEDBACK_LIST is registered.
     */
    private val activityMap = HashMap<String?, Class<out Activity>>()

    init {
        activityMap["FEEDBACK_LIST"] = FeedBackMsgActivity::class.java
    }

    override fun route(context: Context?, target: String?, bundle: Bundle?, requestCode: Int) {
        if (context is Activity) {
            val intent = Intent(context, activityMap[target])
            context.startActivity(intent)
        } else if (context != null) {
            val intent = Intent(context, activityMap[target])
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }
    }
}
