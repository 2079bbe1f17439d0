/*
 * Launches one of two screens chosen by a target key: route looks the key up in the shared table
 * and starts that activity from the caller's context.
 */
package com.tuya.speaker.skill

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.tuya.smart.api.module.ModuleApp
import com.tuya.speaker.skill.ui.activity.ClocksActivity
import com.tuya.speaker.skill.ui.activity.RemindsActivity

class SkillModuleApp : ModuleApp() {

    companion object {

        /**
         * Keys must match the target strings passed to route. For example, "SKILL_CLOCK" opens
         * ClocksActivity.
         */
        private val activityMap =
            HashMap<String, Class<out Activity>>().apply {
                put("SKILL_REMIND", RemindsActivity::class.java)
                put("SKILL_CLOCK", ClocksActivity::class.java)
            }
    }

    override fun route(
        context: Context,
        target: String?,
        bundle: Bundle,
        requestCode: Int
    ) {
        if (context is Activity) {
            context.startActivity(
                Intent(context, activityMap[target])
            )
        } else {
            context.startActivity(
                Intent(context, activityMap[target])
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        }
    }
}
