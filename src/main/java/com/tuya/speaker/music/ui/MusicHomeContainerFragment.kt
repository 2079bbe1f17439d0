/*
 * Hosts the music home screen, a pager whose pages come from a tab list requested from the speaker
 * SDK's media service, plus the current device's name and offline indicator. In onViewCreated it
 * subscribes to RxBus: a play-state action refreshes the player view, a device-switch action
 * reloads everything, and device-info events refresh the name and status. requestTabs empties the
 * pager and shows loading, and its callback rebuilds the nested Adapter through setupViewPager,
 * which maps tab ids to child fragments. A request counter drops stale callbacks, and both
 * subscriptions are disposed in onDestroyView.
 */
package com.tuya.speaker.music.ui

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.tuya.android.core.base.fragment.BaseFragment
import com.tuya.android.core.ext.throttleFirst
import com.tuya.mobile.speaker.ISpeakerDataCallback
import com.tuya.mobile.speaker.TuyaSpeakerSDK
import com.tuya.mobile.speaker.event.DeviceInfoEvent
import com.tuya.mobile.speaker.event.RxBus
import com.tuya.mobile.speaker.media.entity.tab.Tab
import com.tuya.smart.api.router.UrlBuilder
import com.tuya.smart.api.router.UrlRouter
import com.tuya.speaker.common.base.ParentFragment
import com.tuya.speaker.music.R
import com.tuya.speaker.music.utils.wrapTabIndicatorToTitle

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.music_fragment_home_container_fix.*

class MusicHomeContainerFragment : ParentFragment() {

    companion object {

        @JvmStatic
        fun newInstance(): MusicHomeContainerFragment {
            // The Bundle stays empty; nothing in this class reads arguments.
            val args = Bundle()
            val fragment = MusicHomeContainerFragment()
            fragment.arguments = args
            return fragment
        }

    }

    // Always true here, so the tab strip's visibility always follows the page count.
    private val hideTab = true

    // Lazy, so childFragmentManager is first read on use, once the fragment is attached.
    private val adapter by lazy {
        Adapter(childFragmentManager)
    }

    // Fragments and titles sit in parallel lists; addFragment appends to both so index i gives the
    // page and its title.
    class Adapter(private val fm: FragmentManager) : FragmentPagerAdapter(fm) {
        val mFragments = ArrayList<BaseFragment>()
        private val mFragmentTitles = ArrayList<String>()

        fun addFragment(fragment: BaseFragment, title: String) {
            mFragments.add(fragment)
            mFragmentTitles.add(title)
        }

        /**
         * Besides emptying the lists, this removes the fragments the child manager holds and
         * commits at once, so later pages are new instances rather than reattached old ones.
         */
        fun clear() {
            mFragments.clear()
            mFragmentTitles.clear()
            val ft = fm.beginTransaction()
            val fragments = fm.fragments
            // This covers every fragment in the child manager, not only pages this adapter added.
            for (f in fragments) {
                ft.remove(f)
            }
            ft.commitNowAllowingStateLoss()
        }

        override fun getItem(position: Int): BaseFragment {
            return mFragments[position]
        }

        override fun getCount(): Int {
            return mFragments.size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return mFragmentTitles[position]
        }

    }

    // Assigned in onViewCreated and disposed in onDestroyView.
    private lateinit var disposable: Disposable

    private lateinit var playEvent: Disposable

    override fun getLayoutId(): Int {
        return R.layout.music_fragment_home_container_fix
    }

    private lateinit var deviceSwitch: TextView

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        deviceSwitch = view.findViewById(R.id.device_name)
        //设置toolbar
        initToolbar()
        //设置空页面
        initEmptyViewContainer()

        // The action string selects the work; other actions are ignored.
        playEvent = RxBus.broadcast().subscribe { intent ->
            if ("SYNC_PLAY_STATE" == intent.action) {
                syncPlayState()
            } else if ("SWITCH_DEVICE" == intent.action) {
                setupView()
            }
        }
        // The name changes only for the current device's event, but the online status is refreshed
        // on every event.
        disposable = RxBus.broadcast(DeviceInfoEvent::class.java).subscribe {
            if (it.devId == TuyaSpeakerSDK.getService().device.currentDevice().deviceId) {
                deviceSwitch.text = TuyaSpeakerSDK.getService().device.currentDevice().name
            }
            updateDeviceStatus()
        }
        syncPlayState()
        //更新视图
        setupView()
        // Tapping the device name routes to "DEVICE_SWITCH" through UrlRouter.
        deviceSwitch.throttleFirst(Consumer {
            UrlRouter.execute(
                UrlBuilder(activity, "DEVICE_SWITCH")
            )
        })
    }

    // Forwards only to the QQ music container page; other pages are skipped, and nothing runs
    // before tabs load.
    fun onEnter() {
        adapter.mFragments.forEach {
            if (it is MusicQQMusicContainerFragment) {
                it.onEnetr()
            }
        }
    }

    fun onLeave() {
        adapter.mFragments.forEach {
            if (it is MusicQQMusicContainerFragment) {
                it.onLeave()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        playEvent.dispose()
        disposable.dispose()
    }


    private fun syncPlayState() {
        musicPlayerView.syncPlayState()
    }

    private fun initEmptyViewContainer() {
        // The empty view doubles as a retry control that re-requests the tabs.
        homeContainerEmpty.throttleFirst(Consumer {
            requestTabs()
        })
    }

    // Example: tabs with ids music, favorite, news give a QQ container, a favorites container and
    // MusicHomeFragment("news"); count 3 shows the tab strip, while a single tab hides it.
    private fun setupViewPager(tabs: MutableList<Tab>) {
        //设置适配器
        adapter.clear()
        tabs.forEach {
            when (it.id) {
                "music" -> {
                    adapter.addFragment(MusicQQMusicContainerFragment.newInstance(), it.title)
                }
                "favorite" -> {
                    adapter.addFragment(MusicFavoriteMusicContainerFragment.newInstance(), it.title)
                }
                else -> {
                    adapter.addFragment(MusicHomeFragment.newInstance(it.id), it.title)
                }
            }
        }
        homeViewpager.adapter = adapter
        homeViewpager.adapter?.notifyDataSetChanged()
        // Linked after the adapter is filled so each tab takes its title from getPageTitle.
        homeTabs.setupWithViewPager(homeViewpager)
        wrapTabIndicatorToTitle(homeTabs, resources.getDimensionPixelSize(R.dimen.dp_16), resources.getDimensionPixelSize(R.dimen.dp_12))
        if (hideTab) {
            homeTabs.visibility = if (adapter.count > 1) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
    }

    private fun setupView() {
        deviceSwitch.text = TuyaSpeakerSDK.getService().device.currentDevice().name
        requestTabs()
        updateDeviceStatus()
    }

    private var tabRequestId = 0

    private fun requestTabs() {
        // Example: request 1 is pending when a device switch starts request 2; when 1 returns, 1
        // != 2 and its result is discarded.
        val requestId = ++tabRequestId
        homeContainerLoading.show()
        homeContainerEmpty.visibility = View.GONE
        // Clears the old device's pages while loading.
        setupViewPager(mutableListOf<Tab>())
        TuyaSpeakerSDK.getService().media.requestHomeTabList(object : ISpeakerDataCallback<MutableList<Tab>> {
            override fun onSuccess(data: MutableList<Tab>?) {
                // Skips callbacks after the fragment has left its host as well as superseded ones.
                if (isAdded && !isDetached && requestId == tabRequestId) {
                    homeContainerLoading.dismiss()
                    homeContainerEmpty.visibility = View.GONE
                    // A null list is treated as no tabs, leaving the pager empty.
                    setupViewPager(data ?: mutableListOf<Tab>())
                }
            }

            override fun onFailed(errorCode: String?, errorMsg: String?) {
                if (isAdded && !isDetached && requestId == tabRequestId) {
                    homeContainerLoading.dismiss()
                    // Failure shows the empty view, whose tap calls requestTabs again.
                    homeContainerEmpty.visibility = View.VISIBLE
                    TextUtils.isEmpty(errorMsg)
                }
            }
        })
    }

    private fun updateDeviceStatus() {
        // An online device hides the status view; an offline one shows it.
        deviceStatus.visibility = if (TuyaSpeakerSDK.getService().device.currentDevice().online) {
            View.GONE
        } else {
            View.VISIBLE
        }
    }

    private fun initToolbar() {
    }

    override fun fitSystemWindow(): Boolean {
        return true
    }


}
