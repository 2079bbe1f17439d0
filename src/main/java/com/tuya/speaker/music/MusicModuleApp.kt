/*
 * Maps three route names to music activities and starts the matching one, with the route's bundle
 * copied in as extras. A context that is not an Activity gets FLAG_ACTIVITY_NEW_TASK, which
 * Android requires to start an activity from outside one. The request code plays no part, since
 * the activity is started without asking for a result.
 */
package com.tuya.speaker.music

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.tuya.smart.api.module.ModuleApp
import com.tuya.speaker.music.authorization.qq.MusicQQAuthorizationActivity
import com.tuya.speaker.music.authorization.xmly.MusicXmlyAuthorizationActivity
import com.tuya.speaker.music.ui.MusicAlbumDetailActivity

/**
 * Routes the music screens that other modules open by name. The route's extras reach the screen.
 */
class MusicModuleApp : ModuleApp() {

    companion object {

        /**
         * One map is shared by all instances. A target must match one of these keys exactly.
         */
        private val activityMap =
            HashMap<String, Class<out Activity>>().apply {
                put("MUSIC_ALBUM_DETAIL", MusicAlbumDetailActivity::class.java)
                put("MUSIC_QQ_AUTHORIZATION", MusicQQAuthorizationActivity::class.java)
                put("MUSIC_XMLY_AUTHORIZATION", MusicXmlyAuthorizationActivity::class.java)
            }
    }

    override fun route(context: Context, target: String?, bundle: Bundle, requestCode: Int) {
        val intent = Intent(context, activityMap[target]).putExtras(bundle)
        // Assigning flags replaces any flags already on the intent rather than adding to them.
        if (context !is Activity) {
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        context.startActivity(intent)
    }
}
