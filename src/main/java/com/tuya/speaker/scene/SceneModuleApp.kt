/*
 * Maps string route keys to scene activities and starts the one named by target. The map is filled
 * once in the companion initializer and shared by all instances.
 */
package com.tuya.speaker.scene

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.tuya.smart.api.module.ModuleApp
import com.tuya.speaker.scene.ui.SceneListActivity
import com.tuya.speaker.scene.ui.set.DeviceNickSetActivity

import java.util.HashMap

class SceneModuleApp : ModuleApp() {


    companion object {

        private val activityMap: MutableMap<String, Class<out Activity>> = HashMap()

        init {
            activityMap["SCENE_LIST"] = SceneListActivity::class.java
            activityMap["NICK_SET"] = DeviceNickSetActivity::class.java

        }

    }

    override fun route(context: Context, target: String?, bundle: Bundle, requestCode: Int) {

        // A context that is not an Activity has no task to launch into, so the intent gets
        // FLAG_ACTIVITY_NEW_TASK. An Activity context starts the target in its own task.
        if (context is Activity) {
            val targetClass = activityMap[target]
            val intent = Intent(context, targetClass)
            context.startActivity(intent)
        } else {
            val targetClass = activityMap[target]
            val intent = Intent(context, targetClass).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }


    }

}
