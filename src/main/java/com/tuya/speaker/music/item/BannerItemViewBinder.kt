/*
 * Turns a Banners item in a multitype list into one full-width, auto-scrolling image pager row.
 * onCreateViewHolder inflates the layout and sizes the pager once per holder. Each
 * onBindViewHolder then rebuilds the pager's pages from the item's banners. Tapping a page opens
 * the album detail screen for that banner's id.
 */
package com.tuya.speaker.music.item

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.tuya.android.core.utils.DensityUtils
import com.tuya.android.core.utils.ViewUtils
import com.tuya.mobile.speaker.media.entity.home.component.banner.Banners
import com.tuya.speaker.common.widget.viewpager.AutoScrollViewPager
import com.tuya.speaker.music.R
import com.tuya.speaker.music.ui.MusicAlbumDetailActivity

import me.drakeet.multitype.ItemViewBinder

class BannerItemViewBinder : ItemViewBinder<Banners, BannerItemViewBinder.BannerHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): BannerHolder {
        val view = inflater.inflate(R.layout.music_view_home_banners, parent, false)
        return BannerHolder(view)
    }

    override fun onBindViewHolder(holder: BannerHolder, item: Banners) {
        holder.setData(item)
    }

    class BannerHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val context = itemView.context
        private val bannersPager: AutoScrollViewPager = itemView.findViewById(R.id.bannersPager)

        init {
            // The pager spans the display width, and its height is that width divided by 2.2,
            // truncated by toInt; a 1080 px display gives a 1080 x 490 pager.
            ViewUtils.of(bannersPager).width(DensityUtils.getDisplayWidth(context)).height((DensityUtils.getDisplayWidth(context).toDouble() / 2.2).toInt()).commit()
            bannersPager.isAuto = false
        }

        fun setData(banners: Banners) {
            // Holders are recycled, so an empty banner list hides the whole row and halts any
            // scrolling left over from an earlier bind.
            if (banners.banners.isEmpty()) {
                itemView.visibility = View.GONE
                bannersPager.stopScroll()
                return
            }
            itemView.visibility = View.VISIBLE
            val viewPagerItems = arrayListOf<AutoScrollViewPager.ViewPagerItem>()
            banners.banners.forEach { banner ->
                viewPagerItems.add(AutoScrollViewPager.ViewPagerItem(banner.imageUrl, View.OnClickListener {
                    // Only the banner id is passed on; the title and cover URL arguments are empty
                    // strings.
                    MusicAlbumDetailActivity.start(context, "", banner.id, "")
                }))
            }
            bannersPager.initPager(viewPagerItems)
            // Every bind runs stop and then start, the same sequence whether the holder is fresh
            // or recycled.
            bannersPager.stopScroll()
            bannersPager.startScroll(true)
        }
    }

}
