/*
 * Binds video thumbnail cells. The base binder fills the shared text fields first. Then the item's
 * caption is loaded with Glide into the thumbnail behind a shimmer placeholder, and a debounced
 * click listener is built from the adapter and item. bind and bindViewHolder both cast and
 * delegate to onBind. onViewRecycled and unbindViewHolder both run the base recycle and then clear
 * the thumbnail's click listener.
 */
package com.velvera.android.detail.cells

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.velvera.android.detail.buzz.VeltaDorFragmentRef
import app.util.inflateView
import app.image.GlideRequestManager
import app.image.applyShimmerPlaceholder
import app.veltador.cells.DetailItem
import app.veltador.cells.ImageItem
import app.veltador.cells.VideoClickListener
import app.ui3.setDebouncedClickListener

class YouTubeAdapter : RelatedContentCellBinder<RelatedContentTextHolder, DetailItem>() {
    var clickHandler: VeltaDorFragmentRef? = null

    fun bindViewHolder(holder: RecyclerView.ViewHolder, item: Any?) {
        // Throws ClassCastException if the holder is not a YouTubeViewHolder or the item is not an
        // ImageItem.
        onBind(holder as YouTubeViewHolder, item as ImageItem?)
    }

    override fun createViewHolder(parent: ViewGroup): RelatedContentTextHolder =
        YouTubeViewHolder(parent.inflateView(R.layout.cell_youtube))

    fun unbindViewHolder(holder: RecyclerView.ViewHolder) {
        holder as YouTubeViewHolder
        super.onViewRecycled(holder)
        holder.thumbnail.setOnClickListener(null)
    }

    override fun bind(holder: RelatedContentTextHolder, item: DetailItem?) {
        onBind(holder as YouTubeViewHolder, item as ImageItem?)
    }

    override fun onViewRecycled(holder: RelatedContentTextHolder) {
        holder as YouTubeViewHolder
        super.onViewRecycled(holder)
        holder.thumbnail.setOnClickListener(null)
    }

    fun onBind(holder: YouTubeViewHolder, item: ImageItem?) {
        super.bind(holder, item)

        // The base bind has already run for a null item, but the thumbnail keeps its previous
        // image and listener.
        item ?: return

        val context = holder.itemView.context

        (Glide
            .with(context) as GlideRequestManager)
            .load(item.caption)
            .applyShimmerPlaceholder()
            .into(holder.thumbnail)

        holder.thumbnail.setDebouncedClickListener(VideoClickListener(this, item))
    }
}
