/*
 * Image banner that shows a single static image for one item, or a paged ViewPager with dot
 * indicators for several. initPager picks the mode. Automatic paging runs on an Rx interval timer
 * held in disposable. Each page selection resets that timer and moves the highlighted dot. A bus
 * subscription, dropped on detach and renewed on attach, lets broadcasts start or stop the timer
 * from elsewhere.
 */
package com.tuya.speaker.common.widget.viewpager

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.viewpager.widget.ViewPager

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.tuya.android.core.ext.throttleFirst
import com.tuya.android.core.utils.ViewUtils
import com.tuya.mobile.speaker.event.RxBus
import com.tuya.speaker.common.R

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import java.util.concurrent.TimeUnit

class AutoScrollViewPager : FrameLayout, ViewPager.OnPageChangeListener {


    companion object {
        const val LEFT = 0
        const val RIGHT = 1
        const val EVENT_SCROLL = "EVENT_SCROLL"
    }

    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.auto_scroll_view_pager, this, true)
        indicatorContainer = findViewById(R.id.indicatorContainer)
        imagePager = findViewById(R.id.imagePager)
        imageSingle = findViewById(R.id.imageSingle)
        imagePager.addOnPageChangeListener(this)
        imageSingle.scaleType = ImageView.ScaleType.FIT_XY
        busDisposable = subscribeBus()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.auto_scroll_view_pager, this, true)
        indicatorContainer = findViewById(R.id.indicatorContainer)
        imagePager = findViewById(R.id.imagePager)
        imageSingle = findViewById(R.id.imageSingle)
        imagePager.addOnPageChangeListener(this)
        imageSingle.scaleType = ImageView.ScaleType.FIT_XY
        busDisposable = subscribeBus()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.auto_scroll_view_pager, this, true)
        indicatorContainer = findViewById(R.id.indicatorContainer)
        imagePager = findViewById(R.id.imagePager)
        imageSingle = findViewById(R.id.imageSingle)
        imagePager.addOnPageChangeListener(this)
        imageSingle.scaleType = ImageView.ScaleType.FIT_XY
        busDisposable = subscribeBus()
    }

    /**
     * Read by startScroll on every call, but passed to the adapter only when initPager creates it.
     */
    var isAuto = true

    /**
     * LEFT pages backwards; any other value pages forwards.
     */
    var direction = RIGHT

    /**
     * When false, auto paging stops at the last page (first page for LEFT) instead of wrapping.
     */
    var isCycle = true

    /**
     * Used only for the wrap-around jump; ordinary steps always animate.
     */
    var smoothScroll = true

    /**
     * Seconds between automatic steps. It is read when the timer starts, so a change applies at
     * the next start.
     */
    var interval = 5L

    private var disposable: Disposable? = null

    private var busDisposable: Disposable? = null

    private lateinit var adapter: ScrollViewPagerAdapter

    private val indicators = ArrayList<ImageView>()

    private val indicatorContainer: ViewGroup

    private val imagePager: ViewPager

    private val imageSingle: ImageView

    data class ViewPagerItem @JvmOverloads constructor(val imageUrl: String, val onClickListener: View.OnClickListener? = null)

    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    /**
     * Stopping and then starting the timer means the next automatic step comes a full interval
     * after any page change, manual or automatic. The modulo maps the position onto the dots, e.g.
     * position 4 with 3 dots lights dot 1.
     */
    override fun onPageSelected(position: Int) {
        setIndicatorBackground(position % indicators.size)
        stopScroll()
        startScroll()
    }

    @JvmOverloads
    fun startScroll(init: Boolean = false) {
        // One image or none needs no paging.
        if (indicators.size <= 1 || !isAuto) {
            return
        }

        // A live timer is kept, so repeated calls never stack timers.
        if (disposable != null && !disposable!!.isDisposed) {
            return
        }
        if (init) {
            imagePager.currentItem = 0
        }
        disposable?.dispose()
        // The first tick comes after one interval, not at once. Ticks are moved to the main thread
        // because scrollOnce changes views.
        disposable = Observable.interval(interval, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    scrollOnce()
                }

    }

    fun stopScroll() {
        if (disposable == null) {
            return
        }
        disposable?.dispose()
        // Clearing the field lets startScroll's live-timer check pass again.
        disposable = null
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Only a subscription ended by an earlier detach is renewed; the constructor's own
        // subscription is kept on the first attach.
        if (busDisposable?.isDisposed == true) {
            busDisposable = subscribeBus()
        }
    }

    override fun onDetachedFromWindow() {
        busDisposable?.dispose()
        super.onDetachedFromWindow()
    }

    /**
     * An intent whose EVENT_SCROLL extra is true starts paging; any other intent, including one
     * without the extra, stops it.
     */
    private fun subscribeBus(): Disposable = RxBus.broadcast().subscribe { intent ->
        if (intent.getBooleanExtra(EVENT_SCROLL, false)) {
            startScroll()
        } else {
            stopScroll()
        }
    }

    fun initPager(viewPagerItems: ArrayList<ViewPagerItem>) {
        // An empty list leaves the view as it was.
        if (viewPagerItems.isEmpty()) {
            return
        }
        if (viewPagerItems.size > 1) {
            // A new adapter is made on each call with more than one item, so calling again
            // replaces the old pages.
            adapter = ScrollViewPagerAdapter(isAuto)
            imagePager.adapter = adapter
            indicatorContainer.visibility = View.VISIBLE
            imagePager.visibility = View.VISIBLE
            imageSingle.visibility = View.GONE
            initIndicators(viewPagerItems)
            adapter.setData(viewPagerItems)
        } else {
            indicatorContainer.visibility = View.GONE
            imagePager.visibility = View.GONE
            imageSingle.visibility = View.VISIBLE
            initSingleImage(viewPagerItems[0])
        }
    }

    /**
     * Rebuilds all dots from scratch: each is dp_5 square with dp_3 margins on both sides. The dot
     * for the current item is then highlighted.
     */
    private fun initIndicators(viewPagerItems: List<ViewPagerItem>) {
        indicatorContainer.removeAllViews()
        indicators.clear()
        val size = viewPagerItems.size
        for (i in 0 until size) {
            val imageView = ImageView(context)
            ViewUtils
                    .of(imageView)
                    .width(context.resources.getDimensionPixelSize(R.dimen.dp_5))
                    .height(context.resources.getDimensionPixelSize(R.dimen.dp_5))
                    .leftMarginResId(R.dimen.dp_3)
                    .rightMarginResId(R.dimen.dp_3)
                    .commit()
            indicators.add(imageView)
            indicatorContainer.addView(imageView)
        }
        setIndicatorBackground(imagePager.currentItem % indicators.size)
    }

    private fun initSingleImage(viewPagerItem: ViewPagerItem) {
        // Rounded corners with a dp_2 radius. The click handler passes imageSingle to the item's
        // listener and does nothing when the listener is null.
        Glide.with(context).load(viewPagerItem.imageUrl).apply(RequestOptions().transform(RoundedCorners(context.resources.getDimensionPixelSize(R.dimen.dp_2)))).into(imageSingle)
        imageSingle.throttleFirst(Consumer {
            viewPagerItem.onClickListener?.onClick(imageSingle)
        })
    }

    private fun setIndicatorBackground(select: Int) {
        for (i in indicators.indices) {
            if (i == select) {
                indicators[i].setBackgroundResource(R.drawable.pager_indicator_selected)
            } else {
                indicators[i].setBackgroundResource(R.drawable.pager_indicator_normal)
            }
        }
    }

    /**
     * Called on each timer tick. It does nothing without an adapter or with at most one page.
     */
    private fun scrollOnce() {
        if (imagePager.adapter == null) {
            return
        }
        var currentItem = imagePager.currentItem
        val totalCount = imagePager.adapter!!.count
        if (totalCount <= 1) {
            return
        }
        when (direction) {
            LEFT -> currentItem--
            else -> currentItem++
        }
        // Example with 3 pages: going LEFT from page 0 gives -1 and jumps to page 2. Going RIGHT
        // from page 2 gives 3 and jumps to page 0. With isCycle false the pager stays where it is.
        if (currentItem < 0) {
            if (isCycle) {
                imagePager.setCurrentItem(totalCount - 1, smoothScroll)
            }
        } else if (currentItem == totalCount) {

            if (isCycle) {
                imagePager.setCurrentItem(0, smoothScroll)
            }
        } else {
            imagePager.setCurrentItem(currentItem, true)
        }
    }
}
