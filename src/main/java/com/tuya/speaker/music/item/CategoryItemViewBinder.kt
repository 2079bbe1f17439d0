/*
 * Renders a Category item as a titled block that holds a three-column grid of album covers.
 * CategoryHolder wires the grid, its adapter and the header arrow once, in init. setData then
 * swaps in the title, the tip, the album list and the header click for each bound item. The header
 * opens the full album list for the category, and a grid cell opens that album's detail screen.
 * CategoryAlbumAdapter works out each cell's size from the display width. It picks a circular or a
 * rounded-corner cover style from the album's imageType.
 */
package com.tuya.speaker.music.item

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.tuya.android.core.ext.setDrawableRight
import com.tuya.android.core.ext.throttleFirst
import com.tuya.android.core.ext.tint
import com.tuya.android.core.utils.DensityUtils
import com.tuya.android.core.utils.ViewUtils
import com.tuya.mobile.speaker.media.entity.home.component.category.Album
import com.tuya.mobile.speaker.media.entity.home.component.category.Category
import com.tuya.recyclerview.ItemClickSupport
import com.tuya.recyclerview.QuickAdapter
import com.tuya.recyclerview.SmartAdapter
import com.tuya.recyclerview.SmartRecyclerView
import com.tuya.recyclerview.holder.AutoViewHolder
import com.tuya.speaker.common.utils.placeholder
import com.tuya.speaker.music.R
import com.tuya.speaker.music.ui.MusicAlbumDetailActivity
import com.tuya.speaker.music.ui.MusicAlbumListActivity

import me.drakeet.multitype.ItemViewBinder

class CategoryItemViewBinder : ItemViewBinder<Category, CategoryItemViewBinder.CategoryHolder>() {

    companion object {
        /**
         * Column count of the album grid; the cell-width formula in bindView divides by a literal
         * 3 to match it.
         */
        private const val GRID_COLUMN = 3
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): CategoryHolder {
        val view = inflater.inflate(R.layout.music_view_home_category, parent, false)
        return CategoryHolder(view)
    }

    override fun onBindViewHolder(holder: CategoryHolder, item: Category) {
        holder.setData(item)
    }

    class CategoryHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val context = itemView.context
        private val categoryLayout: View = itemView.findViewById(R.id.categoryLayout)
        private val categoryTitle: TextView = itemView.findViewById(R.id.categoryTitle)
        private val categoryTip: TextView = itemView.findViewById(R.id.categoryTip)
        private val categoryButton: TextView = itemView.findViewById(R.id.categoryButton)
        private val categoryAlbums: SmartRecyclerView = itemView.findViewById(R.id.categoryAlbums)
        /**
         * Each holder owns its own adapter, and setData replaces that adapter's contents, so the
         * click handler's position always refers to the current category.
         */
        private val categoryAlbumAdapter: SmartAdapter<Album> = CategoryAlbumAdapter()

        init {
            categoryAlbums.layoutManager = GridLayoutManager(context, GRID_COLUMN)
            categoryAlbums.adapter = categoryAlbumAdapter
            // Keeps the nested grid from taking focus in touch mode.
            categoryAlbums.isFocusableInTouchMode = false
            categoryAlbums.setOnItemClickListener(object : ItemClickSupport.OnItemClickListener {
                override fun onItemClick(parent: RecyclerView, clickedView: View, position: Int, id: Long) {
                    // The position indexes the data most recently passed to setData.
                    with(categoryAlbumAdapter.data[position]) {
                        MusicAlbumDetailActivity.start(context, title, this.id, imageUrl)
                    }
                }
            })
            val arrowRight = ContextCompat.getDrawable(context, R.drawable.music_ic_arrow_right)
            // The right-hand arrow is drawn as a dp_5 square, tinted with the tip text colour.
            arrowRight?.setBounds(0, 0, context.resources.getDimensionPixelSize(R.dimen.dp_5), context.resources.getDimensionPixelSize(R.dimen.dp_5))
            categoryButton.setDrawableRight(arrowRight?.tint(ContextCompat.getColor(context, R.color.text_tip)))
        }

        fun setData(category: Category) {
            categoryTitle.text = category.title
            // Every occurrence of the first literal in the server tip is replaced with the second
            // before it is shown.
            categoryTip.text = category.tip.replace("若琪", "示例音箱")
            categoryAlbumAdapter.setData(category.items)
            // The click handler is set again on each bind, so it captures the category currently
            // shown rather than the one from the holder's first bind; throttleFirst suppresses
            // rapid repeat taps.
            categoryLayout.throttleFirst {
                MusicAlbumListActivity.start(context, category.title, category.id,category.extra)
            }
        }

    }

    /**
     * Adapter for one album cell. It sizes the cover views and loads the image with Glide, adding
     * a listener that shows or hides a backing layer for square covers.
     */
    class CategoryAlbumAdapter : QuickAdapter<Album>(R.layout.music_view_home_category_album) {

        override fun bindView(holder: AutoViewHolder, position: Int, item: Album) {
            super.bindView(holder, position, item)
            val context = holder.convertView.context
            val albumCover: ImageView = holder.get(R.id.albumCover)
            val albumCoverBg: ImageView = holder.get(R.id.albumCoverBg)
            val albumCoverLayout: View = holder.get(R.id.albumCoverLayout)
            val albumTitle: TextView = holder.get(R.id.albumTitle)
            val albumSubtitle: TextView = holder.get(R.id.albumSubtitle)
            val leftRightPadding = context.resources.getDimensionPixelSize(R.dimen.music_home_left_right_padding)
            val albumPadding = context.resources.getDimensionPixelSize(R.dimen.music_home_album_padding)
            val albumBgWidth = context.resources.getDimensionPixelSize(R.dimen.music_home_album_bg_width)
            // Integer maths: a 1080 px display with 48 px side padding and 12 px album padding
            // gives (1080 - 96) / 3 - 24 = 304 px per cover.
            val albumWidth = (DensityUtils.getDisplayWidth(context) - 2 * leftRightPadding) / 3 - 2 * albumPadding
            var requestOptions: RequestOptions
            var requestListener: RequestListener<Drawable>? = null
            // Circular covers make the cover, the background and their container all albumWidth
            // square and use a circle crop; no listener is attached in this branch.
            if (item.imageType == "circle") {
                ViewUtils.of(albumCover).width(albumWidth).height(albumWidth).commit()
                ViewUtils.of(albumCoverBg).width(albumWidth).height(albumWidth).commit()
                ViewUtils.of(albumCoverLayout).width(albumWidth).height(albumWidth).commit()
                requestOptions = RequestOptions.circleCropTransform()
            } else {
                // Square covers shrink by albumBgWidth while the container keeps the full width,
                // which leaves room for the offset background. With 304 and 20 px this gives a 284
                // x 284 cover inside a 304 x 284 layout.
                ViewUtils.of(albumCover).width(albumWidth - albumBgWidth).height(albumWidth - albumBgWidth).commit()
                ViewUtils.of(albumCoverBg).width(albumWidth - albumBgWidth).height(albumWidth - albumBgWidth).commit()
                ViewUtils.of(albumCoverLayout).width(albumWidth).height(albumWidth - albumBgWidth).commit()
                requestOptions = RequestOptions().transform(RoundedCorners(context.resources.getDimensionPixelSize(R.dimen.dp_5)))
                requestListener = object : RequestListener<Drawable> {
                    override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                        // Once the image has loaded, the background is pushed right by
                        // albumBgWidth and shown behind the cover; returning false lets Glide
                        // still place the image into the target.
                        ViewUtils.of(albumCoverBg).leftMarginResId(R.dimen.music_home_album_bg_width).commit()
                        albumCoverBg.visibility = View.VISIBLE
                        return false
                    }

                    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                        // If the cover fails to load, the background is hidden; returning false
                        // leaves Glide's normal failure handling in place.
                        albumCoverBg.visibility = View.GONE
                        return false
                    }

                }
            }
            // The listener is null for circular covers. The shared placeholder options are applied
            // first and the crop or corner transform after them.
            Glide.with(context).load(item.imageUrl).listener(requestListener).apply(placeholder()).apply(requestOptions).into(albumCover)

            albumTitle.text = item.title
            albumSubtitle.text = item.subtitle
            // A row with an empty subtitle collapses its subtitle line entirely.
            albumSubtitle.visibility = if (item.subtitle.isEmpty()) View.GONE else View.VISIBLE
        }
    }
}
