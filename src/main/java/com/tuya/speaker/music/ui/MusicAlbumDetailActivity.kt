/*
 * Shows one album's details and a paged song list. The header uses the title and cover URL from
 * the launch extras, drawing the cover with rounded corners and a blurred copy behind it. The list
 * is filled from the speaker SDK's album detail request. onCreate wires the app bar, the list and
 * the empty-state retry, fills defaults from the intent and starts the first load. pageNo is the
 * shared cursor: it advances only when a non-empty page arrives, and while it is 0 the load counts
 * as the first, which shows the loading view and takes header info from the response. Play state
 * in MusicPlayerCache is re-read on each "SYNC_PLAY_STATE" broadcast and after each page, to mark
 * the playing row and the toolbar indicator.
 */
package com.tuya.speaker.music.ui

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.tuya.android.core.component.design.AppBarStateChangeListener
import com.tuya.android.core.component.recycler.SmoothScrollLayoutManager
import com.tuya.android.core.component.textview.MarqueeTextView
import com.tuya.android.core.ext.throttleFirst
import com.tuya.android.core.utils.StatusBarUtils
import com.tuya.android.core.utils.ToastUtils
import com.tuya.mobile.speaker.ISpeakerDataCallback
import com.tuya.mobile.speaker.TuyaSpeakerSDK
import com.tuya.mobile.speaker.event.RxBus
import com.tuya.mobile.speaker.media.cache.MusicPlayerCache
import com.tuya.mobile.speaker.media.entity.detail.Detail
import com.tuya.mobile.speaker.media.entity.detail.DetailInfo
import com.tuya.mobile.speaker.media.entity.detail.SongItem
import com.tuya.recyclerview.SmartRecyclerView
import com.tuya.recyclerview.divider.HorizontalDivider
import com.tuya.speaker.common.base.ParentActivity
import com.tuya.speaker.common.blur.BlurTransformation
import com.tuya.speaker.common.widget.PlayingView
import com.tuya.speaker.common.widget.refresh.FooterView
import com.tuya.speaker.common.widget.refresh.LoadMore
import com.tuya.speaker.common.widget.refresh.Loading
import com.tuya.speaker.music.R
import com.tuya.speaker.music.adapter.SongListAdapter
import com.tuya.speaker.music.utils.settingMargin
import io.reactivex.disposables.Disposable

class MusicAlbumDetailActivity : ParentActivity() {

    /**
     * Holds the song rows plus an optional play-all header and a footer; isPlaying and
     * playingPosition on it are only written by syncAdapterState.
     */
    private val adapter by lazy { SongListAdapter() }

    /**
     * Zero-based page index sent with each request; processList increments it only for a non-empty
     * page, so a failed or empty page is requested again with the same index.
     */
    private var pageNo = 0

    /**
     * Custom load-more view for the list; onGetDataFailed switches it to its failure state with a
     * callback that retries load.
     */
    private val loadMore by lazy { LoadMore(this) }
    /**
     * Starts as the launch extra and is replaced by the response title; the collapsed toolbar
     * shows this value.
     */
    private var title = ""
    /**
     * Cover URL from the intent, kept only to compare with the response's backgroundUrl so an
     * identical image is not loaded twice.
     */
    private var cover = ""

    /**
     * Assigned in onCreate and disposed in onDestroy.
     */
    private lateinit var playEvent: Disposable

    companion object {

        private const val EXTRA_TITLE = "EXTRA_TITLE"
        private const val EXTRA_COVER = "EXTRA_COVER"
        private const val EXTRA_ID = "EXTRA_ID"

        /**
         * A page holding fewer than 100 items ends paging: a page of 100 keeps hasMore true, a
         * page of 37 sets it false.
         */
        private const val PAGE_SIZE = 100

        @JvmStatic
        fun start(context: Context, title: String, id: String, cover: String) {
            val intent = Intent(context, MusicAlbumDetailActivity::class.java)
            intent.putExtra(EXTRA_TITLE, title)
            intent.putExtra(EXTRA_COVER, cover)
            intent.putExtra(EXTRA_ID, id)

            context.startActivity(intent)
        }
    }

    override fun lightStatusBar(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.music_activity_album_detail)

        // The list and its adapter are set up before load so that responses and failures find
        // their views ready.
        initAppBar()

        initRecyclerView()

        initEmptyViewContainer()


        defaultInfo()

        load()
        // Only the "SYNC_PLAY_STATE" action is acted on; every other broadcast is ignored.
        playEvent = RxBus.broadcast().subscribe({
            if ("SYNC_PLAY_STATE" == it.action) {

                syncPlayState()
            }
        })

        // Called once directly so the indicator and rows reflect the cache when the screen opens,
        // not only after the next broadcast.
        syncPlayState()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing the subscription stops broadcasts from reaching syncPlayState after the
        // activity is gone.
        playEvent.dispose()
    }


    /**
     * The indicator is visible only when the cache holds an id. The title margin passed to
     * settingMargin becomes dp_70 while it is visible and dp_15 otherwise. The animation runs only
     * when the cached state equals "playing" ignoring case; a null state stops it.
     */
    private fun syncPlayState() {
        findViewById<PlayingView>(R.id.menuPlaying).visibility =
            if (MusicPlayerCache.getInstance().id == null) View.GONE else View.VISIBLE
        val params = findViewById<MarqueeTextView>(R.id.albumListTitle).layoutParams as ViewGroup.MarginLayoutParams
        settingMargin(params, 0, if (findViewById<PlayingView>(R.id.menuPlaying).visibility == View.VISIBLE)
            resources.getDimensionPixelSize(R.dimen.dp_70) else resources.getDimensionPixelSize(R.dimen.dp_15))
        findViewById<MarqueeTextView>(R.id.albumListTitle).layoutParams = params
        if ("playing" == MusicPlayerCache.getInstance().state?.toLowerCase()) {
            findViewById<PlayingView>(R.id.menuPlaying).startAnimation()
        } else {
            findViewById<PlayingView>(R.id.menuPlaying).stopAnimation()
        }
        syncAdapterState()
    }

    /**
     * playingPosition is reset to -1, then set to the last index in data whose id matches the
     * cached id. For example, ids [a, b, c] with cached id b give 1; no match leaves -1.
     */
    private fun syncAdapterState() {
        adapter.isPlaying = "playing" == MusicPlayerCache.getInstance().state?.toLowerCase()
        adapter.playingPosition = -1
        adapter.data.forEachIndexed { index, songItem ->
            if (songItem.id == MusicPlayerCache.getInstance().id) {
                adapter.playingPosition = index
            }
        }
        adapter.notifyDataSetChanged()
    }

    private fun initAppBar() {

        setSupportActionBar(findViewById(R.id.albumDetailToolBar))

        findViewById<AppBarLayout>(R.id.albumDetailAppbar).addOnOffsetChangedListener(object : AppBarStateChangeListener() {
            // Only COLLAPSED gives both scrims white, calls the base setLightStatusBar(false) and
            // puts the album title in the toolbar. EXPANDED, IDLE and any other state use the
            // no-argument variant, transparent scrims and an empty title. Text color and back icon
            // are the same in every branch.
            override fun onStateChanged(appBarLayout: AppBarLayout, state: State) {
                var barColor = android.R.color.transparent
                var textColor = R.color.text_title
                var icBack = R.drawable.ic_back_dark
                // This local title shadows the activity field, which the collapsed branch reads
                // through the qualified this.
                var title = ""

                when (state) {
                    State.COLLAPSED -> {
                        setLightStatusBar(false)
                        barColor = R.color.white
                        textColor = R.color.text_title
                        icBack = R.drawable.ic_back_dark
                        title = this@MusicAlbumDetailActivity.title
                    }
                    State.EXPANDED, State.IDLE -> {
                        setLightStatusBar()
                        textColor = R.color.text_title
                        icBack = R.drawable.ic_back_dark
                        title = ""
                    }
                    else -> {
                        setLightStatusBar()
                        textColor = R.color.text_title
                        icBack = R.drawable.ic_back_dark
                        title = ""
                    }
                }
                findViewById<CollapsingToolbarLayout>(R.id.albumDetailCollapsingToolbar).setStatusBarScrimColor(ContextCompat.getColor(this@MusicAlbumDetailActivity, barColor))
                findViewById<CollapsingToolbarLayout>(R.id.albumDetailCollapsingToolbar).setContentScrimColor(ContextCompat.getColor(this@MusicAlbumDetailActivity, barColor))
                findViewById<Toolbar>(R.id.albumDetailToolBar).navigationIcon =
                    ContextCompat.getDrawable(this@MusicAlbumDetailActivity, icBack)
                findViewById<MarqueeTextView>(R.id.albumListTitle).setTextColor(ContextCompat.getColor(this@MusicAlbumDetailActivity,
                    textColor)
                )
                findViewById<MarqueeTextView>(R.id.albumListTitle).text = title
            }
        })

        // Sets the look before any offset callback arrives; the light back icon set below lasts
        // only until the first state change swaps in ic_back_dark.
        setLightStatusBar()

        marginTop()

        findViewById<Toolbar>(R.id.albumDetailToolBar).navigationIcon =
            ContextCompat.getDrawable(this, R.drawable.ic_back_light)


        findViewById<Toolbar>(R.id.albumDetailToolBar).setNavigationOnClickListener {
            onBackPressed()
        }

        // Posted to run 500 ms later through the view's message queue; it sets the title's
        // isSelected.
        findViewById<MarqueeTextView>(R.id.albumListTitle).postDelayed({
            this.findViewById<MarqueeTextView>(R.id.albumListTitle).isSelected = true
        }, 500)

        // Tapping the playing indicator opens the player without passing a song id.
        findViewById<PlayingView>(R.id.menuPlaying).throttleFirst {
            MusicPlayerActivity.showMediaPlay(this)
        }
    }

    /**
     * Calls the base setLightStatusBar(true), and on API 23 and above also calls
     * StatusBarUtils.darkMode.
     */
    private fun setLightStatusBar() {
        setLightStatusBar(true)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarUtils.darkMode(this, true)
        }
    }

    /**
     * The toolbar's top margin is set to the status bar height, while the title's top margin and
     * the collapsing layout's height are increased by it. With a 72 px status bar and a 600 px
     * layout height, the height becomes 672, so a second call would add it again.
     */
    private fun marginTop() {
        val statusBarHeight = StatusBarUtils.getStatusBarHeight(this)
        findViewById<Toolbar>(R.id.albumDetailToolBar).layoutParams = findViewById<Toolbar>(
            R.id.albumDetailToolBar).layoutParams.apply {
            (this as ViewGroup.MarginLayoutParams).topMargin = statusBarHeight
        }

        findViewById<MarqueeTextView>(R.id.albumDetailTitle).layoutParams = findViewById<MarqueeTextView>(
            R.id.albumDetailTitle).layoutParams.apply {

            (this as ViewGroup.MarginLayoutParams).topMargin += StatusBarUtils.getStatusBarHeight(
                this@MusicAlbumDetailActivity)
        }
        findViewById<CollapsingToolbarLayout>(R.id.albumDetailCollapsingToolbar).layoutParams =
            findViewById<CollapsingToolbarLayout>(R.id.albumDetailCollapsingToolbar).layoutParams.apply {
                this.height += statusBarHeight
            }
    }

    private fun initRecyclerView() {
        findViewById<SmartRecyclerView>(R.id.songList).layoutManager = SmoothScrollLayoutManager(this)
        // An empty mutable list is set before attaching, because processList clears and appends to
        // this same list.
        adapter.data = mutableListOf()
        findViewById<SmartRecyclerView>(R.id.songList).adapter = adapter
        adapter.footerView = FooterView(this).apply {
            setText(R.string.speaker_no_more_content)
        }
        findViewById<SmartRecyclerView>(R.id.songList).addItemDecoration(HorizontalDivider.Builder(this)
            .sizeResId(R.dimen.dp_0_5)
            .marginProvider(object : HorizontalDivider.MarginProvider {
                // Positions 1 through itemCount minus 3 are indented by dp_60, while position 0
                // and the last two positions run full width. With itemCount 12, positions 1 to 9
                // are indented and 0, 10 and 11 are not.
                override fun dividerLeftMargin(position: Int, parent: RecyclerView): Int {
                    return if (position < adapter.itemCount - 2 && position != 0)
                        resources.getDimensionPixelSize(R.dimen.dp_60) else 0
                }

                override fun dividerRightMargin(position: Int, parent: RecyclerView): Int {
                    return 0
                }
            })
            .colorResId(R.color.separate_line)
            .showLastDivider()
            .build()
        )

        findViewById<SmartRecyclerView>(R.id.songList).setCustomLoadMoreView(loadMore)
        findViewById<SmartRecyclerView>(R.id.songList).setOnLoadMoreListener {
            load()
        }

        // A tapped row's position indexes adapter.data, and that song is handed to play.
        findViewById<SmartRecyclerView>(R.id.songList).setOnItemClickListener { _, _, position, _ ->
            play(adapter.data[position])
        }
    }

    /**
     * Missing extras become empty strings. The list stays hidden until processInfo shows it after
     * the first successful response.
     */
    private fun defaultInfo() {
        title = intent.getStringExtra(EXTRA_TITLE) ?: ""
        cover = intent.getStringExtra(EXTRA_COVER) ?: ""
        findViewById<MarqueeTextView>(R.id.albumDetailTitle).text = title
        loadCover(cover)
        loadBackground(cover)
        findViewById<SmartRecyclerView>(R.id.songList).visibility = View.GONE
    }

    private fun loadCover(url: String) {
        Glide.with(this)
            .load(url)
            .apply(RequestOptions().transform(RoundedCorners(resources.getDimensionPixelSize(R.dimen.dp_8))))
            .into(findViewById<ImageView>(R.id.albumDetailCover))
    }

    private fun loadBackground(url: String) {
        Glide.with(this)
            .load(url)
            .apply(RequestOptions().transform(BlurTransformation(this, 25)))
            .into(findViewById<ImageView>(R.id.albumDetailBackground))
    }

    /**
     * Tapping the empty-state container retries with the unchanged pageNo.
     */
    private fun initEmptyViewContainer() {
        findViewById<View>(R.id.detailEmptyContainer).throttleFirst {
            load()
        }
    }

    /**
     * firstLoad holds exactly while pageNo is 0, so a retried failed first page still shows the
     * loading view and takes header info.
     */
    private fun load() {
        loadData(PAGE_SIZE, pageNo, pageNo == 0)
    }

    /**
     * Success with a body runs onProcessData, onGetDataComplete and onGetDataSuccess in that
     * order. A null body or a failure runs onGetDataComplete, then onGetDataFailed; a failure
     * shows a toast first when its message is non-empty. Responses arriving after the activity is
     * destroyed are dropped.
     */
    private fun loadData(pageSize: Int, pageIndex: Int, firstLoad: Boolean) {

        onGetDataStart(firstLoad)

        TuyaSpeakerSDK.getService().media.requestAlbumDetail(intent.getStringExtra(EXTRA_ID), pageSize, pageIndex, object : ISpeakerDataCallback<Detail?> {
            override fun onSuccess(t: Detail?) {

                if (isDestroyed)
                    return

                if (t == null) {
                    onGetDataComplete(firstLoad)
                    onGetDataFailed()
                    return
                }

                t?.let {
                    this@MusicAlbumDetailActivity.onProcessData(it, firstLoad)
                    onGetDataComplete(firstLoad)
                    onGetDataSuccess()
                }
            }

            override fun onFailed(errorCode: String?, errorMsg: String?) {
                if (isDestroyed)
                    return

                if (!errorMsg.isNullOrEmpty()) {
                    ToastUtils.show(this@MusicAlbumDetailActivity, errorMsg)
                }
                onGetDataComplete(firstLoad)
                onGetDataFailed()
            }
        })
    }

    /**
     * The loading overlay appears only on the first load, while the empty container is hidden
     * before every request.
     */
    private fun onGetDataStart(firstLoad: Boolean) {
        if (firstLoad) {
            findViewById<Loading>(R.id.albumDetailLoading).show()
        }

        findViewById<View>(R.id.detailEmptyContainer).visibility = View.GONE
    }

    private fun onGetDataComplete(firstLoad: Boolean) {

        if (firstLoad) {
            findViewById<Loading>(R.id.albumDetailLoading).dismiss()
        }
    }

    private fun onGetDataSuccess() {
        findViewById<View>(R.id.detailEmptyContainer).visibility = View.GONE
    }

    /**
     * The empty container is shown only when the adapter has no items. The load-more listener is
     * removed and the footer enters its failure state, whose callback calls load. setHasMore(true)
     * keeps the footer in place for that retry, and processList installs the listener again on the
     * next success.
     */
    private fun onGetDataFailed() {
        findViewById<View>(R.id.detailEmptyContainer).visibility = if (adapter.adapterItemCount == 0)
            View.VISIBLE else View.GONE
        findViewById<SmartRecyclerView>(R.id.songList).setOnLoadMoreListener(null)
        loadMore.loadFail(object : LoadMore.LoadMoreCallback {
            override fun onLoad() {
                load()
            }
        })
        findViewById<SmartRecyclerView>(R.id.songList).setHasMore(true)
    }

    /**
     * Header info is applied only on the first load; every page goes to processList.
     */
    private fun onProcessData(t: Detail, firstLoad: Boolean) {
        if (firstLoad) {
            processInfo(t.info)
        }
        processList(t.list, t.count, t.itemStyle)
    }

    /**
     * Both images are reloaded from backgroundUrl only when it differs from the intent's cover;
     * the cover field itself is not updated.
     */
    private fun processInfo(detailInfo: DetailInfo) {
        title = detailInfo.title
        findViewById<MarqueeTextView>(R.id.albumDetailTitle).text = title
        findViewById<TextView>(R.id.albumDetailCopyright).text = detailInfo.author
        if (cover != detailInfo.backgroundUrl) {
            loadBackground(detailInfo.backgroundUrl)
            loadCover(detailInfo.backgroundUrl)
        }

        findViewById<SmartRecyclerView>(R.id.songList).visibility = View.VISIBLE
    }

    /**
     * On page 0 the data and header are cleared, then the play-all header is added if items came
     * back and the footer is removed otherwise. An empty page sets hasMore false without advancing
     * pageNo. A first page of 100 sets pageNo to 1 with more expected; a next page of 40 sets
     * pageNo to 2 and ends paging.
     */
    private fun processList(songItems: List<SongItem>, count: Int, style: String) {
        if (pageNo == 0) {
            adapter.data.clear()
            adapter.removeHeaderView()
            if (songItems.isNotEmpty())
                adapter.setHeaderView(getPlayAllView(count))
            else
                adapter.removeFooterView()
        }

        findViewById<SmartRecyclerView>(R.id.songList).setOnLoadMoreListener {
            load()
        }
        adapter.itemStyle = style
        if (songItems.isEmpty()) {
            adapter.notifyDataSetChanged()
            findViewById<SmartRecyclerView>(R.id.songList).setHasMore(false)
        } else {
            adapter.addDataEnd(songItems)
            findViewById<SmartRecyclerView>(R.id.songList).setHasMore(songItems.size >= PAGE_SIZE)
            pageNo += 1
        }
        syncAdapterState()
    }

    /**
     * count is the total from the response, not the size of the loaded pages. A tap plays the
     * first song when nothing is playing, or when a later row is playing. While the first row is
     * playing, or while the playing song is not in the list, the tap does nothing.
     */
    private fun getPlayAllView(count: Int): View {
        val headerView = View.inflate(this, R.layout.music_item_song_play_all, null)
        headerView.findViewById<TextView>(R.id.songPlayAllCount).text = String.format(getString(
            R.string.music_play_count), count)
        headerView.throttleFirst {
            if (!adapter.isPlaying) {
                play((adapter.data[0]))
            } else {
                if (adapter.playingPosition > 0) {
                    if (adapter.data.size > 0) {
                        play((adapter.data[0]))
                    }
                }
            }
        }
        return headerView
    }

    /**
     * The third argument is true when this song's id differs from the id cached in
     * MusicPlayerCache.
     */
    private fun play(song: SongItem) {
        MusicPlayerActivity.showMediaPlay(this,
            song.id,
            song.id != MusicPlayerCache.getInstance().id)
    }
}
