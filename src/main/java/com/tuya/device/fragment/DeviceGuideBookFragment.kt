/*
 * Shows a refreshable list of guide subcategories and opens a tapped entry's guide as a web page.
 * List data flows one way: refresh() and onResume() call GuideViewModel.loadGuideList, and the
 * view model's bookList and failedMessage LiveData feed the adapter or the failure view. A tap
 * instead takes a callback path: loadGuideDetail is called for that row's categoryId, and a
 * non-empty answer is appended to a channel-dependent host and handed to UrlRouter. guideViewModel
 * is set in onViewCreated, and the refresh and resume calls rely on it being set first.
 */
package com.tuya.device.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.tuya.android.core.utils.ToastUtils
import com.tuya.device.R
import com.tuya.device.binder.GuideListAdapter
import com.tuya.device.presenter.GuideViewModel
import com.tuya.mobile.speaker.ISpeakerDataCallback
import com.tuya.mobile.speaker.helper.GuideBookEntity
import com.tuya.mobile.speaker.helper.GuideDetailEntity
import com.tuya.recyclerview.SmartAdapter
import com.tuya.smart.api.router.UrlRouter
import com.tuya.speaker.common.base.BaseSimpleRecyclerViewFragment

class DeviceGuideBookFragment: BaseSimpleRecyclerViewFragment<GuideBookEntity.SubCategoryListBean>() {

    lateinit var guideViewModel: GuideViewModel

    /**
     * Inflated without a parent, so the layout's root layout params are not applied here.
     */
    override fun getEmptyView(): View {
        return LayoutInflater.from(context).inflate(R.layout.device_no_guide_empty, null)
    }

    override fun initAdapter(): SmartAdapter<GuideBookEntity.SubCategoryListBean> {
        return GuideListAdapter()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        guideViewModel = ViewModelProviders.of(this).get(GuideViewModel::class.java)
        // Hides a bottom section that comes from the base class layout; this screen has no use for
        // it.
        layoutBottomExpand.visibility = View.GONE
        addItemOnClickListener()

        guideViewModel.bookList.observe(viewLifecycleOwner, object : Observer<List<GuideBookEntity.SubCategoryListBean>> {
            override fun onChanged(list: List<GuideBookEntity.SubCategoryListBean>) {
                swipeRefreshLayout.isRefreshing = false
                itemAdapter.data = list
                // An empty result, such as a list of 0 items, switches to the layout from
                // getEmptyView.
                if (itemAdapter.data.size == 0) {
                    showEmptyView()
                }
            }
        })
        guideViewModel.failedMessage.observe(viewLifecycleOwner, object : Observer<String> {
            // The message carried in s is ignored; a fixed retry text is always shown.
            override fun onChanged(s: String) {
                swipeRefreshLayout.isRefreshing = false
                showFailureView(getString(R.string.speaker_net_try_refresh))
            }

        })
        // Stays in the default state until the first list or failure value arrives.
        showDefaultView()
    }

    override fun refresh() {
        guideViewModel.loadGuideList()
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, so the list is refetched after returning from an opened guide.
        guideViewModel.loadGuideList()
    }

    private fun addItemOnClickListener() {
        recyclerList.setOnItemClickListener { recyclerView: RecyclerView?,
                                              view: View?,
                                              position: Int,
                                              id: Long ->
            if (position < itemAdapter.data.size) {
                val listBean = itemAdapter.data[position]
                guideViewModel.loadGuideDetail(listBean.categoryId, object : ISpeakerDataCallback<GuideDetailEntity> {
                    override fun onSuccess(data: GuideDetailEntity?) {
                        // The detail request can finish after the fragment is detached, when
                        // activity and getString are no longer usable.
                        if (!isAdded) return
                        val answer = data?.answer ?: ""
                        // A missing or empty answer ends the tap quietly, with no page and no
                        // toast.
                        if (answer.isEmpty()) return
                        // Preview builds load guide content from a separate host
                        val url = when(activity?.getString(R.string.version_channel)) {
                            "Preview" -> "https://cdn-preview.example$answer"
                            else -> "https://images.example$answer"
                        }
                        // The title is passed under the key "Title" for the page that UrlRouter
                        // opens.
                        val extra = Bundle()
                        extra.putString("Title", activity?.getString(R.string.device_guide_book))
                        UrlRouter.execute(activity, url, extra)
                    }

                    override fun onFailed(errorCode: String?, errorMsg: String?) {
                        if (!isAdded) return
                        ToastUtils.show(activity, getString(R.string.speaker_net_try_refresh))
                    }

                })
            }
        }
    }
}
