/*
 * Binds a photo-set cell: optional header, attribution and description text whose link taps are
 * reported, margin guidelines chosen by page type, one image per image view with a gallery click
 * listener, and shopping action buttons. It extends RelatedContentCellBinder, calling its bind
 * first and its onViewRecycled before clearing its own listeners. Subclasses choose the concrete
 * ImageCellViewHolder type.
 */
package com.velvera.android.detail.cells

import android.view.View
import com.bumptech.glide.Glide
import com.velvera.android.detail.buzz.RefreshChecker
import app.veltador.cells.GalleryClickListener
import app.image.GlideRequestManager
import app.image.applyShimmerPlaceholder
import app.ui.links.UrlClickMovementMethod
import views.makeLinksClickable
import app.ui3.setDebouncedClickListener

abstract class PhotoSetCellBinder<V : ImageCellViewHolder> : RelatedContentCellBinder<V, PhotoSetCellModel>() {

  var actionHandler: RefreshChecker? = null

  /**
   * super.bind runs even for a null model; only the steps after the null check are skipped.
   */
  override fun bind(holder: V, model: PhotoSetCellModel?) {
    super.bind(holder, model)

    model ?: return

    val context = holder.itemView.context

    val headerView = holder.header
    val header = model.header
    // A null or blank header hides the view. Otherwise each link tap reports the tapped URL
    // together with the holder's current adapter position.
    if (!header.isNullOrBlank()) {
      headerView.text = header
      headerView.makeLinksClickable()
      headerView.movementMethod = UrlClickMovementMethod(object : UrlClickMovementMethod.UrlCallback {
        override fun onUrlClick(url: String) {
          linkListener?.reportSubbuzzEvent(holder.adapterPosition, url)
        }
      })
      headerView.visibility = View.VISIBLE
    } else {
      headerView.visibility = View.GONE
    }

    val attributionView = holder.attribution
    val attribution = model.attribution
    if (!attribution.isNullOrBlank()) {
      attributionView.text = attribution
      attributionView.makeLinksClickable()
      attributionView.movementMethod = UrlClickMovementMethod(object : UrlClickMovementMethod.UrlCallback {
        override fun onUrlClick(url: String) {
          linkListener?.reportSubbuzzEvent(holder.adapterPosition, url)
        }
      })
      attributionView.visibility = View.VISIBLE
    } else {
      attributionView.visibility = View.GONE
    }

    // Any pageType containing "list" insets both guidelines by the size_space_16 dimension; other
    // page types set both to 0.
    val isList = model.pageType.contains("list")

    val rightGuideline = holder.rightMarginGuideline
    val leftGuideline = holder.leftMarginGuideline
    if (isList) {
      val marginSizePx = context.resources.getDimensionPixelOffset(R.dimen.size_space_16)
      leftGuideline.setGuidelineBegin(marginSizePx)
      rightGuideline.setGuidelineEnd(marginSizePx)
    } else {
      leftGuideline.setGuidelineBegin(0)
      rightGuideline.setGuidelineEnd(0)
    }

    val imageViews = holder.imageViews
    // The loop runs over the holder's image views, so photoSet must hold at least that many items
    // or photoSet[i] throws; extra photos are not shown. URLs ending in ".gif" (case-sensitive)
    // load as animated GIFs.
    for (i in imageViews.indices) {
      val photoSet = model.photoSet

      if (photoSet[i].url.endsWith(".gif")) {
        (Glide.with(context) as GlideRequestManager)
            .asGif()
            .load(photoSet[i].url)
            .applyShimmerPlaceholder()
            .into(holder.imageViews[i])

      } else {
        (Glide.with(context) as GlideRequestManager)
            .load(photoSet[i].url)
            .applyShimmerPlaceholder()
            .into(holder.imageViews[i])
      }

      // Each image gets its own listener, which carries its index i.
      val clickListener = GalleryClickListener(this, model, i)
      imageViews[i].setDebouncedClickListener(clickListener)
    }

    holder.description.apply {
      val descriptionText = model.description
      if (!descriptionText.isNullOrBlank()) {
        text = descriptionText
        makeLinksClickable()
        movementMethod = UrlClickMovementMethod(object : UrlClickMovementMethod.UrlCallback {
          override fun onUrlClick(url: String) {
            linkListener?.reportSubbuzzEvent(holder.adapterPosition, url)
          }
        })
        visibility = View.VISIBLE
      } else {
        visibility = View.GONE
      }
    }
    bindActionButtons(holder, model.shoppingModel)
  }

  /**
   * After the superclass cleanup, clears the attribution movement method and each image's click
   * listener.
   */
  override fun onViewRecycled(holder: V) {
    super.onViewRecycled(holder)
    holder.attribution.movementMethod = null
    for (imageView in holder.imageViews) {
      imageView.setOnClickListener(null)
    }
  }
}
