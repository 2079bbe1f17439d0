/*
 * Shows a paged list of discovery skills for the current speaker device, fetched from the
 * TuyaSpeakerSDK discovery service in pages of PAGE_SIZE. Initial setup and taps on the empty
 * container reload page 1 with a loading indicator. Swipe-to-refresh reloads page 1 without one,
 * and the recycler's load-more listener requests the next page. All three go through load(), which
 * reads the shared pageNo. Responses update pageNo, the adapter data and the recycler's has-more
 * flag, and a failure turns the load-more footer into a retry.
 */
package com.tuya.speaker.discovery.ui.tuya

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.tuya.android.core.base.fragment.BaseFragment
import com.tuya.android.core.component.recycler.SmoothScrollLayoutManager
import com.tuya.android.core.ext.throttleFirst
import com.tuya.android.core.utils.ToastUtils
import com.tuya.mobile.speaker.ISpeakerDataCallback
import com.tuya.mobile.speaker.TuyaSpeakerSDK
import com.tuya.mobile.speaker.discovery.entity.ListItem
import com.tuya.recyclerview.SmartRecyclerView
import com.tuya.speaker.common.widget.refresh.FooterView
import com.tuya.speaker.common.widget.refresh.LoadMore
import com.tuya.speaker.discovery.R
import com.tuya.speaker.discovery.adapter.SkillListAdapter

import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.discovery_fragment_tuya_list.*

class TuyaSkillListFragment : BaseFragment(), SwipeRefreshLayout.OnRefreshListener {

    private val adapter by lazy { SkillListAdapter() }
    // Created on first use with context!!, so it must first be touched while the fragment is
    // attached.
    private val loadMore by lazy { LoadMore(context!!) }

    // Running sum of vertical scroll deltas since the list was set up, used to tell whether the
    // list is near its top.
    private var totalScrolled = 0
    // Next page index to request. It is reset to 1 for reloads and only advances after a non-empty
    // successful page.
    private var pageNo = 1
    private var swipeEnabled = true

    override fun getLayoutId() = R.layout.discovery_fragment_tuya_list

    // Views are configured before autoReload because the load path shows the loader and writes to
    // the list and empty container.
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initSwipeRefreshLayout()
        initRecyclerView()
        initEmptyViewContainer()
        autoReload()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Removes the listener added in initRecyclerView, so a re-created view registers it only
        // once.
        discoveryListRecyclerView.removeOnScrollListener(onScrollListener)
    }

    override fun onRefresh() {
        swipeReload()
    }

    private fun initSwipeRefreshLayout() {
        discoveryListSwipeRefreshLayout.apply {
            setColorSchemeResources(R.color.refresh_color_scheme_0, R.color.refresh_color_scheme_1)
            setOnRefreshListener(this@TuyaSkillListFragment)
            isEnabled = swipeEnabled
        }
    }

    private fun initRecyclerView() {
        discoveryListRecyclerView.layoutManager = SmoothScrollLayoutManager(context)
        adapter.setData(arrayListOf())
        // A freshly bound list starts at the top, so the scroll total restarts at zero.
        totalScrolled = 0
        discoveryListRecyclerView.adapter = adapter
        discoveryListRecyclerView.addOnScrollListener(onScrollListener)
        discoveryListRecyclerView.setCustomLoadMoreView(loadMore)
        discoveryListRecyclerView.setOnLoadMoreListener(object : SmartRecyclerView.OnLoadMoreListener{
            override fun onLoadMore() {
                load()
            }

        })
        adapter.setFooterView(FooterView(context!!).apply {
            setText(com.tuya.speaker.common.R.string.speaker_no_more_content)
        })
        // The click position is used directly as an index into the adapter's data list.
        discoveryListRecyclerView.setOnItemClickListener { _, _, position, _ ->
            val item = adapter.data[position]
            TuyaSkillDetailActivity.start(context!!, item.id, item.name, item.imageUrl)
        }
    }

    private val onScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // Pull-to-refresh is only allowed while the list is near its top
            totalScrolled += dy
            // Example: scrolling down 30 and back up 15 leaves a total of 15, which is at most 20,
            // so refresh is enabled again.
            discoveryListSwipeRefreshLayout.isEnabled = swipeEnabled && totalScrolled <= 20
        }
    }

    private fun initEmptyViewContainer() {
        // Tapping the empty placeholder restarts from page 1; throttleFirst ignores repeated taps
        // within its window.
        discoveryListEmptyContainer.throttleFirst(Consumer {
            autoReload()
        })
    }

    private fun autoReload() {
        pageNo = 1
        discoveryListRecyclerViewLoading.show()
        load()
    }

    private fun swipeReload() {
        pageNo = 1
        load()
    }

    private fun autoLoadMore() {
        if (discoveryListRecyclerView.isHasMore && discoveryListRecyclerView.isBottomReached) {
            load()
        }
    }

    private fun load() {
        // Requests whatever page pageNo holds, so reload callers reset pageNo before calling this.
        loadData(PAGE_SIZE, pageNo)
    }

    private fun loadData(pageSize: Int, pageIndex: Int) {
        onGetDataStart()
        val discovery = TuyaSpeakerSDK.getService().discovey
        val deviceId = TuyaSpeakerSDK.getService().device.currentDevice().deviceId
        discovery.requestDiscoveryList(deviceId, pageSize, pageIndex, object : ISpeakerDataCallback<List<ListItem>?> {
            override fun onSuccess(data: List<ListItem>?) {
                // Late callbacks are dropped once the fragment is not added, because every step
                // below touches its views.
                if (!this@TuyaSkillListFragment.isAdded || this@TuyaSkillListFragment.isDetached) {
                    return
                }
                onProcessData(data)
                onGetDataComplete()
                onGetDataSuccess()
            }

            override fun onFailed(errorCode: String?, errorMsg: String?) {
                if (!this@TuyaSkillListFragment.isAdded || this@TuyaSkillListFragment.isDetached) {
                    return
                }
                ToastUtils.show(context, errorMsg)
                onGetDataComplete()
                onGetDataFailed()
            }
        })
    }

    private fun onGetDataStart() {
        discoveryListEmptyContainer.visibility = View.GONE
    }

    private fun onGetDataComplete() {
        discoveryListSwipeRefreshLayout.isRefreshing = false
        discoveryListRecyclerViewLoading.dismiss()
    }

    private fun onGetDataSuccess() {
        discoveryListEmptyContainer.visibility = View.GONE
    }

    private fun onGetDataFailed() {
        // The placeholder appears only when nothing is listed. A failed later page leaves the
        // existing items visible.
        discoveryListEmptyContainer.visibility = if (adapter.adapterItemCount == 0) View.VISIBLE else View.GONE
        // The normal load-more trigger is removed and the footer's retry calls load again. Because
        // pageNo is unchanged on failure, the retry asks for the same page.
        discoveryListRecyclerView.setOnLoadMoreListener(null)
        loadMore.loadFail(object : LoadMore.LoadMoreCallback {
            override fun onLoad() {
                load()
            }
        })
        // Keeps the recycler in its has-more state so the retry footer stays in place.
        discoveryListRecyclerView.isHasMore = true
    }

    private fun onProcessData(value: List<ListItem>?) {
        // Page 1 means a reload, so the old items are cleared before the new ones are added. If
        // the first page is empty, the footer is removed; otherwise it is put back.
        if (pageNo == 1) {
            adapter.data.clear()
            if (value.isNullOrEmpty()) {
                adapter.removeFooterView()
            } else {
                adapter.setFooterView(FooterView(requireContext()).apply { setText(com.tuya.speaker.common.R.string.speaker_no_more_content) })
            }
        }
        // Restores the load-more listener that onGetDataFailed may have cleared.
        discoveryListRecyclerView.setOnLoadMoreListener(object : SmartRecyclerView.OnLoadMoreListener{
            override fun onLoadMore() {
                load()
            }

        })
        if (!value.isNullOrEmpty()) {
            adapter.addDataEnd(value)
            // Example: 20 items on page 1 keeps has-more true and moves pageNo to 2. A page of 7
            // items ends paging.
            discoveryListRecyclerView.isHasMore = value.size >= PAGE_SIZE
            pageNo += 1
        } else {
            // An empty page adds nothing, so the adapter is refreshed to show any cleared list,
            // and pageNo stays as it was.
            adapter.notifyDataSetChanged()
            discoveryListRecyclerView.isHasMore = false
        }
    }

    companion object {

        private const val PAGE_SIZE = 20
        @JvmStatic
        fun newInstance(): TuyaSkillListFragment {
            val args = Bundle()
            val fragment = TuyaSkillListFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
