/*
 * Supplies the layout for the favorites page, built from a no-argument factory and shown by the
 * home container when a "favorite" tab arrives.
 */
package com.tuya.speaker.music.ui

import com.tuya.android.core.base.fragment.BaseFragment
import com.tuya.speaker.music.R

class MusicFavoriteMusicContainerFragment : BaseFragment() {

    companion object {

        @JvmStatic
        fun newInstance(): MusicFavoriteMusicContainerFragment {
            return MusicFavoriteMusicContainerFragment()
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.music_fragment_favorite_container_music
    }

}
