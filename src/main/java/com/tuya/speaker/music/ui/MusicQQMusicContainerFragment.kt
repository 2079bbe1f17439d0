/*
 * Swaps one container between an authorization fragment and the QQ music fragment according to QQ
 * login state. On view creation it picks the first screen from isQQLogin, then follows login and
 * logout broadcasts. A login broadcast or the authorization callback shows the music fragment
 * after a 1000 ms delay, while a login that already exists at startup shows it with no delay.
 * isQQLoginSuccess records which screen was last requested, and enter/leave calls reach the
 * authorization fragment only while that screen is the one requested.
 */
package com.tuya.speaker.music.ui

import android.os.Bundle
import android.view.View

import com.tuya.android.core.base.fragment.BaseFragment
import com.tuya.mobile.speaker.event.RxBus
import com.tuya.speaker.music.R
import com.tuya.speaker.music.authorization.qq.MusicQQAuthorizationFragment
import com.tuya.speaker.music.utils.isQQLogin

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.music_fragment_qq_music_container.*

class MusicQQMusicContainerFragment : BaseFragment() {
    private var musicQQMusicFragment: MusicQQMusicFragment? = null
    private var musicQQAuthorizationFragment: MusicQQAuthorizationFragment? = null
    // Set true as soon as gotoQQMusic is called, before the delayed swap has run.
    private var isQQLoginSuccess = false
    // Disposed in onDestroyView so broadcasts no longer reach a fragment whose view is gone.
    private var qqAuthEvent: Disposable? = null

    companion object {
        @JvmStatic
        fun newInstance():MusicQQMusicContainerFragment {
            return MusicQQMusicContainerFragment()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.music_fragment_qq_music_container
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requestThirdOauthToken()
        qqAuthEvent = RxBus.broadcast().subscribe(Consumer {
            if("QQ_LOGIN_SUCCESS" == it.action) {
                gotoQQMusic(1000L)
            } else if("QQ_LOGOUT_SUCCESS" == it.action) {
                gotoQQAuthorization()
            }
        })
    }

    // Does nothing if the authorization fragment was never created.
    fun onEnetr() {
        if (!isQQLoginSuccess) {
            musicQQAuthorizationFragment?.onEnter()
        }
    }

    fun onLeave() {
        if (!isQQLoginSuccess) {
            musicQQAuthorizationFragment?.onLeave()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        qqAuthEvent?.dispose()
    }

    private fun requestThirdOauthToken() {
        if(isQQLogin()) {
            // Zero delay, so a user already logged in sees the music screen at once.
            gotoQQMusic(time= 0)
        } else {
            gotoQQAuthorization()
        }
    }

    private fun gotoQQAuthorization() {
        isQQLoginSuccess = false
        // A new authorization fragment each time, with its success callback attached before it is
        // shown.
        musicQQAuthorizationFragment = MusicQQAuthorizationFragment.newInstance()
        tuyaFragmentManager.show(
            context!!,
            R.id.qqMusicContainer,
            musicQQAuthorizationFragment!!.apply {
                callback = (
                    object : MusicQQAuthorizationFragment.IAuthorizationSuccessCallback {
                        override fun onSuccess() {
                            gotoQQMusic(1000)
                        }
                    }
                )
            },
            null,
            1,
        )
    }

    private fun gotoQQMusic(time:Long) {
        isQQLoginSuccess = true
        // Posted on the container view, so the swap runs on the main thread after the delay; for
        // example, 1000 waits one second, and each call builds a new MusicQQMusicFragment.
        qqMusicContainer.postDelayed(
            {
                musicQQMusicFragment = MusicQQMusicFragment.newInstance()
                tuyaFragmentManager.show(
                    context!!,
                    R.id.qqMusicContainer,
                    musicQQMusicFragment!!,
                    null,
                    1
                )
            },
            time
        )
    }
}
