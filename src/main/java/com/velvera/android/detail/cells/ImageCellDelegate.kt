/*
 * Builds and binds image rows: createViewHolder inflates the image layout into an ImageCellHolder,
 * and both bind entry points funnel into bindImageCell. Binding fills or hides the header and
 * attribution text, giving each link-reporting movement methods. It then attaches share, image and
 * reveal click listeners, sets the image's aspect ratio and posts image loading to run after the
 * current pass. Reveal state is looked up by model hash in revealedHashes, which is shared by
 * every row this delegate binds. Recycling clears the attribution movement method and the share
 * and image click listeners.
 */
package com.velvera.android.detail.cells

import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.velvera.android.detail.buzz.AdRequestHandler
import app.veltador.cells.DetailItem
import app.veltador.cells.ImageCellModel
import app.veltador.cells.ImageClickListener
import app.veltador.cells.RevealClickListener
import app.veltador.cells.ShareClickListener
import app.image.GlideRequestManager
import app.ui.links.UrlClickMovementMethod
import logging.Logger2
import views.makeLinksClickable
import app.ui3.setAccessibilityAction
import app.ui3.setDebouncedClickListener
import app.util.AndroidUtils

class ImageCellDelegate : RelatedContentCellBinder<RelatedContentTextHolder, DetailItem>() {
    /**
     * Hash codes of models whose images count as revealed. A model with a blurred overlay binds as
     * REVEALED if its hashCode is in here, and as HIDDEN otherwise. The set is only read in this
     * file, and models with equal hashCode share one reveal state.
     */
    val revealedHashes = HashSet<Int>()
    var buzzListener: AdRequestHandler? = null

    override fun createViewHolder(parent: ViewGroup): RelatedContentTextHolder {
        return ImageCellHolder(
            AndroidUtils.inflateView(
                parent,
                R.layout.cell_image,
            ),
        )
    }

    /**
     * Untyped entry point: the casts throw ClassCastException unless holder is an ImageCellHolder
     * and item is an ImageCellModel or null.
     */
    fun bindViewHolder(holder: RecyclerView.ViewHolder, item: Any?) {
        bindImageCell(holder as ImageCellHolder, item as ImageCellModel?)
    }

    /**
     * Does the same clean-up as onViewRecycled, for callers that hold only a plain
     * RecyclerView.ViewHolder.
     */
    fun unbindViewHolder(holder: RecyclerView.ViewHolder) {
        holder as ImageCellHolder
        super.onViewRecycled(holder)
        holder.attributionView.movementMethod = null
        holder.shareView.setOnClickListener(null)
        holder.imageView.setOnClickListener(null)
    }

    override fun bind(
        holder: RelatedContentTextHolder,
        item: DetailItem?,
    ) {
        bindImageCell(holder as ImageCellHolder, item as ImageCellModel?)
    }

    override fun onViewRecycled(holder: RelatedContentTextHolder) {
        holder as ImageCellHolder
        super.onViewRecycled(holder)
        holder.attributionView.movementMethod = null
        holder.shareView.setOnClickListener(null)
        holder.imageView.setOnClickListener(null)
    }

    fun bindImageCell(
        holder: ImageCellHolder,
        model: ImageCellModel?,
    ) {
        // The base binding runs first, even for a null model. A null model then returns here and
        // leaves the rest of the row as the previous bind set it.
        super.bind(holder, model)
        if (model == null) {
            return
        }
        val context = holder.itemView.context
        val headerView = holder.headerView
        val headerText = model.header
        // Blank text such as "  " hides the header just as null does, and GONE also removes the
        // view from layout.
        if (headerText == null || headerText.isBlank()) {
            headerView.visibility = View.GONE
        } else {
            headerView.text = headerText
            headerView.makeLinksClickable()
            headerView.movementMethod =
                UrlClickMovementMethod(
                    object : UrlClickMovementMethod.UrlCallback {
                        override fun onUrlClick(url: String) {
                            // The adapter position is read when the link is tapped, not when the
                            // row is bound. Without a linkListener, nothing is reported.
                            linkListener?.reportSubbuzzEvent(
                                pos = holder.adapterPosition,
                                url = url,
                            )
                        }
                    },
                )
            headerView.visibility = View.VISIBLE
        }
        val attributionView = holder.attributionView
        val attribution = model.attribution
        if (attribution == null || attribution.isBlank()) {
            attributionView.visibility = View.GONE
        } else {
            attributionView.text = attribution
            attributionView.makeLinksClickable()
            attributionView.movementMethod =
                UrlClickMovementMethod(
                    object : UrlClickMovementMethod.UrlCallback {
                        override fun onUrlClick(url: String) {
                            linkListener?.reportSubbuzzEvent(
                                pos = holder.adapterPosition,
                                url = url,
                            )
                        }
                    },
                )
            attributionView.visibility = View.VISIBLE
        }

        val shareListener = ShareClickListener(this, model)
        val shareView = holder.shareView
        shareView.setDebouncedClickListener(shareListener)
        val imageView = holder.imageView
        // Models with an mp4Url get no image click listener here, and any listener from an earlier
        // bind was removed when the row was recycled.
        if (model.mp4Url == null) {
            imageView.setDebouncedClickListener(ImageClickListener(this, model))
        }

        // Reveal state and the reveal listener follow the model's blurred overlay; without one the
        // image is shown revealed and the reveal listener is cleared.
        if (model.blurredOverlay != null) {
            val hash = model.hashCode()
            holder.setRevealState(
                if (revealedHashes.contains(hash)) {
                    ImageCellHolder.RevealState.REVEALED
                } else {
                    ImageCellHolder.RevealState.HIDDEN
                },
            )
            val listener = RevealClickListener(holder, this, model)
            holder.revealView.setDebouncedClickListener(listener)
        } else {
            holder.setRevealState(ImageCellHolder.RevealState.REVEALED)
            holder.revealView.setOnClickListener(null)
        }

        // For example, a width of 1200 and a height of 800 give "H,1200:800", so the height is
        // derived from the laid-out width at a 3:2 ratio.
        val dimensions = "${model.imageWidth}:${model.imageHeight}"
        val imageLayoutParams = imageView.layoutParams
        if (imageLayoutParams is ConstraintLayout.LayoutParams) {
            imageLayoutParams.dimensionRatio = "H,$dimensions"
            imageView.requestLayout()
        } else {
            Logger2.logError("Error setting aspect ratio. Layout Param is not a ConstraintLayout.LayoutParam")
        }

        val glide = Glide.with(context) as GlideRequestManager
        // Posting to the row's view makes the load run later on the main thread, after this bind
        // returns.
        holder.itemView.post(ImageLoadRunnable(glide, model, holder))

        // Any pageType containing "list", such as "listicle", passes the same size_space_16 pixel
        // offset as both margin arguments; every other page type gets zero.
        if (model.pageType.contains("list")) {
            val padding = context.resources.getDimensionPixelOffset(R.dimen.size_space_16)
            holder.setMargins(padding, padding)
        } else {
            holder.setMargins(0, 0)
        }

        shareView.setAccessibilityAction(context.resources.getString(R.string.announcement_share), null)

        // Shopping buttons are bound last, after the base state and the image setup.
        bindActionButtons(holder, model.shoppingModel)
    }
}
