/*
 * Shows a paged list of albums for the list id and extra string from the launch intent, fetched
 * from the speaker SDK media service PAGE_SIZE items at a time. Every fetch goes through load(),
 * which requests the page held in pageNo. That fetch can come from the first open,
 * pull-to-refresh, the empty-container tap, the list's load-more hook or the failure retry. On
 * success, a page-0 result replaces the adapter contents, later pages are appended, and pageNo
 * advances only when items arrived. A broadcast subscription keeps the toolbar's playing indicator
 * and the title margin in step with the shared player cache.
 */
package com.tuya.speaker.music.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.tuya.android.core.component.recycler.SmoothScrollLayoutManager
import com.tuya.android.core.ext.throttleFirst
import com.tuya.android.core.utils.ToastUtils
import com.tuya.mobile.speaker.ISpeakerDataCallback
import com.tuya.mobile.speaker.TuyaSpeakerSDK
import com.tuya.mobile.speaker.event.RxBus
import com.tuya.mobile.speaker.media.cache.MusicPlayerCache
import com.tuya.mobile.speaker.media.entity.list.ListItem
import com.tuya.recyclerview.ItemClickSupport
import com.tuya.recyclerview.SmartRecyclerView
import com.tuya.recyclerview.divider.HorizontalDivider
import com.tuya.speaker.common.base.ParentActivity
import com.tuya.speaker.common.widget.PlayingView
import com.tuya.speaker.common.widget.refresh.FooterView
import com.tuya.speaker.common.widget.refresh.LoadMore
import com.tuya.speaker.common.widget.refresh.Loading
import com.tuya.speaker.music.R
import com.tuya.speaker.music.adapter.AlbumListAdapter
import com.tuya.speaker.music.utils.settingMargin

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

class MusicAlbumListActivity : ParentActivity(),
    SwipeRefreshLayout.OnRefreshListener {

    private val adapter: AlbumListAdapter by lazy { AlbumListAdapter() }

    private val loadMore by lazy { LoadMore(this) }

    /**
     * Running sum of vertical scroll deltas in pixels; it rises when scrolling down and falls when
     * scrolling back up.
     */
    private var totalScrolled = 0

    /**
     * Master switch for pull-to-refresh; the scroll listener combines it with the scroll position,
     * so while it is false refresh stays disabled.
     */
    private var swipeEnabled = true

    private var listId: String? = null
    private var extra: String? = null

    /**
     * Zero-based page index for the next request; a reload resets it to 0, and onProcessData
     * increments it after each non-empty page.
     */
    private var pageNo = 0

    /**
     * Assigned in onCreate and disposed in onDestroy, so it must be initialised before the
     * activity can be destroyed.
     */
    private lateinit var playEvent: Disposable

    private val onScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // Pull-to-refresh is allowed only while the list sits within 20 px of where scrolling
            // started; for example, 30 px down then 15 px up leaves 15, so refresh is enabled
            // again.
            totalScrolled += dy
            findViewById<SwipeRefreshLayout>(R.id.albumListSwipeRefreshLayout).isEnabled =
                    swipeEnabled && totalScrolled <= 20
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.music_activity_album_list)
        listId = intent.getStringExtra(EXTRA_ID)
        extra = intent.getStringExtra(EXTRA_EXTRA)
        initToolbar()
        initSwipeRefreshLayout()
        initRecyclerView()
        initEmptyViewContainer()
        autoReload()
        // Any broadcast whose action is SYNC_PLAY_STATE refreshes the indicator; other actions and
        // null events are ignored.
        playEvent = RxBus.broadcast().subscribe({ t ->
            if ("SYNC_PLAY_STATE" == t?.action) {
                syncPlayState()
            }
        })
        // Called once directly so the indicator is right before any broadcast arrives.
        syncPlayState()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches the listener that captures this activity; the subscription is disposed so later
        // broadcasts no longer reach destroyed views.
        findViewById<SmartRecyclerView>(R.id.albumListRecyclerView).removeOnScrollListener(onScrollListener)
        playEvent.dispose()
    }

    override fun onRefresh() {
        swipeReload()
    }

    private fun syncPlayState() {
        // The indicator shows only while the player cache holds a non-null id.
        findViewById<PlayingView>(R.id.menuPlaying).visibility =
            if (MusicPlayerCache.getInstance().id == null) View.GONE else View.VISIBLE
        val albumListTitleLayoutParams =
            findViewById<TextView>(R.id.albumListTitle).layoutParams as ViewGroup.MarginLayoutParams

        // The title gets the wider dp_70 value when the indicator is visible and dp_15 otherwise;
        // the params are reassigned afterwards so the view applies the change.
        settingMargin(
            albumListTitleLayoutParams, 0, if (findViewById<PlayingView>(R.id.menuPlaying).visibility == View.VISIBLE) {
                resources.getDimensionPixelSize(R.dimen.dp_70)
            } else {
                resources.getDimensionPixelSize(R.dimen.dp_15)
            }
        )
        findViewById<TextView>(R.id.albumListTitle).layoutParams = albumListTitleLayoutParams
        // The state is lower-cased, so "PLAYING" also starts the animation; a null state or any
        // other value stops it.
        when (MusicPlayerCache.getInstance().state?.toLowerCase()) {
            "playing" -> {
                findViewById<PlayingView>(R.id.menuPlaying).startAnimation()
            }
            else -> {
                findViewById<PlayingView>(R.id.menuPlaying).stopAnimation()
            }
        }
    }

    private fun initToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.albumListToolBar)
        setSupportActionBar(toolbar)
        findViewById<Toolbar>(R.id.albumListToolBar).navigationIcon =
            ContextCompat.getDrawable(this, R.drawable.ic_back_dark)
        findViewById<Toolbar>(R.id.albumListToolBar).setNavigationOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View?) {
                onBackPressed()
            }
        })
        findViewById<TextView>(R.id.albumListTitle).text = intent.getStringExtra(EXTRA_TITLE)
        // Taps on the playing indicator are throttled before opening the player screen.
        findViewById<PlayingView>(R.id.menuPlaying).throttleFirst(Consumer {
            MusicPlayerActivity.showMediaPlay(this@MusicAlbumListActivity)
        })
    }

    private fun initSwipeRefreshLayout() {
        findViewById<SwipeRefreshLayout>(R.id.albumListSwipeRefreshLayout).setColorSchemeResources(
            R.color.refresh_color_scheme_0,
            R.color.refresh_color_scheme_1)
        findViewById<SwipeRefreshLayout>(R.id.albumListSwipeRefreshLayout).setOnRefreshListener(this)
        findViewById<SwipeRefreshLayout>(R.id.albumListSwipeRefreshLayout).isEnabled = swipeEnabled
    }

    private fun initRecyclerView() {
        findViewById<SmartRecyclerView>(R.id.albumListRecyclerView).layoutManager = SmoothScrollLayoutManager(this)
        adapter.setData(ArrayList<ListItem>())
        findViewById<SmartRecyclerView>(R.id.albumListRecyclerView).adapter = adapter
        findViewById<SmartRecyclerView>(R.id.albumListRecyclerView).addOnScrollListener(onScrollListener)
        findViewById<SmartRecyclerView>(R.id.albumListRecyclerView).setCustomLoadMoreView(loadMore)
        findViewById<SmartRecyclerView>(R.id.albumListRecyclerView).setOnLoadMoreListener(object : SmartRecyclerView.OnLoadMoreListener {
            override fun onLoadMore() {
                load()
            }
        })
        val footerView = FooterView(this).apply { setText(com.tuya.speaker.common.R.string.speaker_no_more_content) }
        adapter.setFooterView(footerView)
        findViewById<SmartRecyclerView>(R.id.albumListRecyclerView).addItemDecoration(
            HorizontalDivider.Builder(this).sizeResId(com.tuya.android.core.R.dimen.dp_0_5)
                .marginProvider(object : HorizontalDivider.MarginProvider {
                    override fun dividerRightMargin(position: Int, parent: androidx.recyclerview.widget.RecyclerView?): Int {
                        return 0
                    }

                    override fun dividerLeftMargin(position: Int, parent: androidx.recyclerview.widget.RecyclerView?): Int {
                        // Rows below itemCount - 2 get an 80 dp left inset and the rest get none;
                        // with a count of 12, positions 0 to 9 are inset and 10 and 11 are not.
                        return if (position < adapter.getItemCount() - 2)
                            resources.getDimensionPixelSize(R.dimen.dp_80)
                        else
                            0
                    }

                })
                .colorResId(R.color.separate_line).showLastDivider().build()
        )
        findViewById<SmartRecyclerView>(R.id.albumListRecyclerView).setOnItemClickListener(object : ItemClickSupport.OnItemClickListener {
            override fun onItemClick(parent: androidx.recyclerview.widget.RecyclerView?, view: View, position: Int, id: Long) {
                // The clicked position indexes the adapter's data list directly.
                val item = adapter.getData().get(position)
                MusicAlbumDetailActivity.start(this@MusicAlbumListActivity, item.title, item.id, item.imageUrl)
            }
        })
    }

    private fun initEmptyViewContainer() {
        // Tapping the empty container, which onGetDataFailed shows, restarts loading from page 0
        // with the loading indicator.
        findViewById<View>(R.id.albumListEmptyContainer).throttleFirst(object : Consumer<Any> {
            override fun accept(t: Any?) = autoReload()
        })
    }

    /**
     * 启动首次加载刷新
     */
    private fun autoReload() {
        // Resetting the page makes onProcessData clear the existing items when the response
        // arrives.
        pageNo = 0
        findViewById<Loading>(R.id.albumListRecyclerViewLoading).show()
        load()
    }

    private fun swipeReload() {
        // Unlike autoReload, this shows no loading overlay, because the swipe layout already shows
        // its own refresh spinner.
        pageNo = 0
        swipeEnabled.also {
            load()
        }
    }

    /**
     * 可单独调用 自动加载更多
     */
    private fun autoLoadMore() {
        if (findViewById<SmartRecyclerView>(R.id.albumListRecyclerView).isHasMore() &&
            findViewById<SmartRecyclerView>(R.id.albumListRecyclerView).isBottomReached()
        ) {
            load()
        }

    }

    private fun load() {
        // Reads pageNo at call time, so whoever calls it must set the page first.
        loadData(PAGE_SIZE, pageNo)
    }

    private fun loadData(pageSize: Int, pageIndex: Int) {
        //开始更新 UI
        onGetDataStart()

        val media = TuyaSpeakerSDK.getService().media
        //访问数据
        media.requestAlbumList(listId ?: "", extra ?: "", pageSize, pageIndex, object : ISpeakerDataCallback<List<ListItem>> {
            override fun onSuccess(data: List<ListItem>?) {
                // The callback can arrive after the activity is gone; returning early avoids
                // touching its views.
                if (isDestroyed) {
                    return
                }
                // The data is processed first, and only then are the spinners cleared and the
                // empty container hidden.
                onProcessData(data)
                onGetDataComplete()
                onGetDataSuccess()
            }

            override fun onFailed(errorCode: String?, errorMsg: String?) {
                if (isDestroyed) {
                    return
                }
                // A toast appears only for a non-empty message; the UI is reset either way.
                if (!TextUtils.isEmpty(errorMsg))
                    ToastUtils.show(this@MusicAlbumListActivity, errorMsg)
                onGetDataComplete()
                onGetDataFailed()
            }
        })
    }

    /**
     * 访问数据前，更新 UI
     */
    private fun onGetDataStart() {
        //隐藏"无内容"容器
        findViewById<View>(R.id.albumListEmptyContainer).visibility =
            View.GONE
    }

    private fun onGetDataComplete() {
        findViewById<SwipeRefreshLayout>(R.id.albumListSwipeRefreshLayout).isRefreshing =
            false
        findViewById<Loading>(R.id.albumListRecyclerViewLoading).dismiss()
    }

    private fun onGetDataSuccess() {
        //隐藏"无内容"容器
        findViewById<View>(R.id.albumListEmptyContainer).visibility =
            View.GONE
    }

    private fun onGetDataFailed() {
        //显示"无内容"容器
        findViewById<View>(R.id.albumListEmptyContainer).visibility =
            if (adapter.getAdapterItemCount() == 0) View.VISIBLE else View.GONE
        // The load-more hook is removed so scrolling doesn't retry on its own; the retry goes
        // through loadMore's callback, and onProcessData installs the hook again after the next
        // success.
        findViewById<SmartRecyclerView>(R.id.albumListRecyclerView).setOnLoadMoreListener(null)
        loadMore.loadFail(object : LoadMore.LoadMoreCallback {
            override fun onLoad() {
                load()
            }
        })
        findViewById<SmartRecyclerView>(R.id.albumListRecyclerView).isHasMore = true
    }

    private fun onProcessData(value: List<ListItem>?) {
        // Only a first-page response clears the list; the "no more content" footer is kept only
        // when that page has items.
        if (pageNo == 0) {
            adapter.getData().clear()
            if (value == null || value.isEmpty()) {
                adapter.removeFooterView()
            } else {
                adapter.setFooterView(FooterView(this).apply { setText(com.tuya.speaker.common.R.string.speaker_no_more_content) })
            }
        }
        findViewById<SmartRecyclerView>(R.id.albumListRecyclerView).setOnLoadMoreListener(
            object : SmartRecyclerView.OnLoadMoreListener {
                override fun onLoadMore() {
                    load()
                }
            }
        )
        // A full page implies more may exist; for example, 50 items sets hasMore true, while 37
        // sets it false.
        if (value != null && !value.isEmpty()) {
            adapter.addDataEnd(value)
            findViewById<SmartRecyclerView>(R.id.albumListRecyclerView).isHasMore =
                value.size >= PAGE_SIZE
            pageNo++
        } else {
            //返回结果为空
            adapter.notifyDataSetChanged()
            findViewById<SmartRecyclerView>(R.id.albumListRecyclerView).isHasMore =
                false
        }
    }

    override fun lightStatusBar() = false

    companion object {
        private const val EXTRA_TITLE = "EXTRA_TITLE"
        private const val EXTRA_ID = "EXTRA_ID"
        private const val EXTRA_EXTRA = "EXTRA_EXTRA"
        /**
         * Used both as the request size and as the full-page threshold for hasMore.
         */
        private const val PAGE_SIZE = 50

        @JvmStatic
        fun start(context: Context, title: String, id: String, extra: String) {
            val intent = Intent(context, MusicAlbumListActivity::class.java)
            intent.putExtra(EXTRA_TITLE, title)
            intent.putExtra(EXTRA_ID, id)
            intent.putExtra(EXTRA_EXTRA, extra)
            context.startActivity(intent)
        }
    }
}
