package com.tuya.speaker.music.ui

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.tuya.android.core.base.fragment.BaseFragment
import com.tuya.android.core.component.recycler.SmoothScrollLayoutManager
import com.tuya.android.core.ext.throttleFirst
import com.tuya.android.core.utils.ToastUtils
import com.tuya.mobile.speaker.ISpeakerDataCallback
import com.tuya.mobile.speaker.TuyaSpeakerSDK
import com.tuya.mobile.speaker.event.RxBus
import com.tuya.mobile.speaker.media.entity.home.component.Component
import com.tuya.mobile.speaker.media.entity.home.component.banner.Banners
import com.tuya.mobile.speaker.media.entity.home.component.category.Category
import com.tuya.mobile.speaker.media.entity.home.component.copyright.Copyright
import com.tuya.mobile.speaker.media.entity.home.component.row.Rows
import com.tuya.speaker.music.R
import com.tuya.speaker.music.item.BannerItemViewBinder
import com.tuya.speaker.music.item.CategoryItemViewBinder
import com.tuya.speaker.music.item.CopyrightItemViewBinder
import com.tuya.speaker.music.item.RowItemViewBinder
import io.reactivex.functions.Consumer
import kotlin.jvm.JvmStatic
import kotlinx.android.synthetic.main.music_fragment_home.*
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

/**
 * Music main home fragment.
 *
 */
class MusicHomeFragment : BaseFragment(), SwipeRefreshLayout.OnRefreshListener {

    companion object {

        /**
         * Argument key under which newInstance stores the tab id and onCreate reads it back.
         */
        private const val TAB = "TAB"

        @JvmStatic
        fun newInstance(id: String) = MusicHomeFragment().apply {
            arguments = Bundle().apply {
                putString(TAB, id)
            }
        }
    }

    private lateinit var tabId: String

    override fun getLayoutId() = R.layout.music_fragment_home

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments or a missing key fall back to an empty id, and that id is still passed
        // to requestHome.
        tabId = arguments?.getString(TAB) ?: ""
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        autoReload()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // When the fragment becomes the visible page this posts true, and when it stops being
        // visible it posts false.
        scrollBanners(userVisibleHint)
    }

    override fun onResume() {
        super.onResume()
        // Resume restarts banners only for the page the user sees, so a resumed but hidden page
        // posts nothing.
        if (userVisibleHint) {
            scrollBanners(true)
        }
    }

    override fun onPause() {
        super.onPause()
        scrollBanners(false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        homeRecyclerView.removeOnScrollListener(onHomeListScrollListener)
        // Resetting the scroll total makes a recreated view start counting from the top; without
        // it, refresh could stay disabled after the view is rebuilt.
        totalScrolled = 0
    }

    override fun onRefresh() {
        swipeReload()
    }

    private val homeAdapter: MultiTypeAdapter by lazy { MultiTypeAdapter() }
    private val homeItems: Items by lazy { Items() }


    /**
     * Holds the last non-empty banner component that onProcessData received.
     */
    private var bannersItem: Banners? = null
    /**
     * Host-controlled switch, combined with the scroll position in onHomeListScrollListener.
     */
    private var swipeEnabled = true
    private var totalScrolled = 0

    private val onHomeListScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            totalScrolled += dy
            // Example: scrolling down 50px gives 50 > 20, so refresh is disabled; scrolling back
            // up 40px gives 10, so it is re-enabled if swipeEnabled is true.
            val enabled = swipeEnabled && totalScrolled <= 20
            homeSwipeRefreshLayout.isEnabled = enabled
        }
    }

    fun setSwipeRefreshLayoutEnabled(enabled: Boolean) {
        swipeEnabled = enabled
        // The ?. lets a host call this before the view exists; initSwipeRefreshLayout applies
        // swipeEnabled later.
        homeSwipeRefreshLayout?.isEnabled = enabled
    }

    private fun scrollBanners(scroll: Boolean) {
        val intent = Intent()
        // Posts the flag as a boolean extra named EVENT_SCROLL on RxBus rather than calling any
        // view directly.
        intent.putExtra("EVENT_SCROLL", scroll)
        RxBus.post(intent)
    }

    private fun initViews() {
        initEmptyViewContainer()
        initSwipeRefreshLayout()
        initRecyclerView()
    }

    private fun initEmptyViewContainer() {
        // A tap on the empty placeholder retries the load with the spinner shown, through the
        // throttleFirst extension.
        homeEmptyContainer.throttleFirst(Consumer<Any> {
            autoReload()
        })
    }

    private fun initSwipeRefreshLayout() {
        homeSwipeRefreshLayout.setColorSchemeResources(R.color.refresh_color_scheme_0,
                R.color.refresh_color_scheme_1)
        homeSwipeRefreshLayout.setOnRefreshListener(this)
        homeSwipeRefreshLayout.isEnabled = swipeEnabled
    }

    private fun initRecyclerView() {
        homeAdapter.register(Banners::class.java, BannerItemViewBinder())
        homeAdapter.register(Rows::class.java, RowItemViewBinder())
        homeAdapter.register(Category::class.java, CategoryItemViewBinder())
        homeAdapter.register(Copyright::class.java, CopyrightItemViewBinder())
        // The adapter shares this exact Items instance, so onProcessData changes the list in place
        // and then notifies.
        homeAdapter.items = homeItems
        homeRecyclerView.adapter = homeAdapter
        homeRecyclerView.layoutManager = SmoothScrollLayoutManager(context)
        homeRecyclerView.addOnScrollListener(onHomeListScrollListener)
    }

    private fun swipeReload() {
        // Banners stop during a pull refresh, and onGetDataComplete restarts them.
        scrollBanners(false)
        getData()
    }

    private fun autoReload() {
        homeLoading.show()
        getData()
    }

    private fun getData() {
        onGetDataStart()
        TuyaSpeakerSDK.getService().media.requestHome(tabId, object : ISpeakerDataCallback<List<Component>> {
            override fun onSuccess(data: List<Component>?) {
                // The callback can arrive after the fragment has left its activity, so it returns
                // before touching views or context.
                if (!isAdded || isDetached) {
                    return
                }
                // Null data keeps the current items, but the request still completes as a success.
                data?.run {
                    onProcessData(this)
                }
                onGetDataComplete()
                onGetDataSuccess()
            }

            override fun onFailed(errorCode: String?, errorMsg: String?) {
                if (!isAdded || isDetached) {
                    return
                }
                if (!TextUtils.isEmpty(errorMsg)) {
                    ToastUtils.show(context, errorMsg)
                }
                onGetDataComplete()
                onGetDataFailed()
            }
        })
    }

    private fun onGetDataStart() {
        // The ?. makes this a no-op when the view is not available.
        homeEmptyContainer?.apply {
            visibility = View.GONE
        }
    }

    private fun onGetDataComplete() {
        homeSwipeRefreshLayout?.apply {
            isRefreshing = false
        }

        homeLoading?.apply {
            dismiss()
        }
        // Banners restart after every request, whether it succeeded or failed.
        scrollBanners(true)
    }

    private fun onGetDataSuccess() {
        homeEmptyContainer?.apply {
            visibility = View.GONE
        }
    }

    private fun onGetDataFailed() {
        homeEmptyContainer?.apply {
            // A failure shows the empty view only when nothing is loaded, so a failed refresh over
            // 5 items keeps the old list on screen.
            visibility = if (homeAdapter.itemCount == 0) View.VISIBLE else View.GONE
        }
    }

    private fun onProcessData(components: List<Component>) {
        // The list is rebuilt from scratch on each success, and empty components and types other
        // than these four are dropped.
        homeItems.clear()
        components.forEach {
            when (it.type) {
                // Banners are kept in bannersItem and added to the list
                "banner" -> if ((it as Banners).banners.isNotEmpty()) {
                    bannersItem = it
                    homeItems.add(it)
                }
                // Non-empty rows are added to the list
                "row" -> if ((it as Rows).rows.isNotEmpty()) homeItems.add(it)
                "category" -> if ((it as Category).items.isNotEmpty()) homeItems.add(it)
                "copyright" -> if (!TextUtils.isEmpty((it as Copyright).summary)) homeItems.add(it)
            }
        }
        // The whole list was replaced, so the adapter is notified of a full data change.
        homeAdapter.notifyDataSetChanged()
    }

}
