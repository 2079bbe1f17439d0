/*
 * Supplies image pages to a ViewPager from a list of items, each page being an ImageView that
 * Glide fills with a rounded-corner image and that routes clicks to the item's listener through
 * throttleFirst. With isAuto true the adapter reports fifty times as many pages as items, and
 * every position is mapped back onto the list by modulo. Pages are the ImageViews themselves:
 * instantiateItem adds and returns one, and destroyItem removes it. setData replaces the list and
 * refreshes the pager.
 */
package com.tuya.speaker.common.widget.viewpager

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.tuya.android.core.ext.throttleFirst
import com.tuya.speaker.common.R
import io.reactivex.functions.Consumer

class ScrollViewPagerAdapter constructor(private val isAuto: Boolean) : PagerAdapter() {
    private val items: ArrayList<AutoScrollViewPager.ViewPagerItem> = ArrayList()
    override fun getCount(): Int {
        // With 4 items and isAuto true the pager sees 200 pages, and page 6 shows item 6 % 4 = 2.
        return if (isAuto) items.size * 50 else items.size
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        // The page object is the ImageView returned by instantiateItem, so an identity check is
        // enough.
        return view === `object`
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val imageView = ImageView(container.context)
        imageView.scaleType = ImageView.ScaleType.FIT_XY
        Glide.with(container.context).load(items[position % items.size].imageUrl).apply(RequestOptions().transform(RoundedCorners(container.context.resources.getDimensionPixelSize(R.dimen.dp_2)))).into(imageView)
        // The item is looked up again when the click arrives, so the click uses the list as it is
        // then.
        throttleFirst(imageView, Consumer<Any> {
            items[position % items.size].onClickListener?.onClick(imageView)
        })
        try {
            container.addView(imageView)
        } catch (err: Exception) {

        }
        return imageView
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    fun setData(items: ArrayList<AutoScrollViewPager.ViewPagerItem>) {
        // The items are copied into the adapter's own list, so later changes to the caller's list
        // do not reach the pager.
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()

    }
}
