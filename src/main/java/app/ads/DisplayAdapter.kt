/*
 * Binds a display ad cell. After bindAd, it sets the image's aspect ratio, the CTA and disclosure
 * texts with string fallbacks, and the sponsor name and headline, then shows either image or video
 * media and a rounded sponsor logo. The video MediaView is created lazily and cached in the
 * holder's adView. Recycling empties the media container and detaches that cached view.
 */
package app.ads

import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.image.GlideRequestManager
import app.image.applyShimmerPlaceholder
import logging.Logger
import com.bumptech.glide.load.resource.bitmap.RoundedCorners as RoundedCornersTransform
import app.util.AndroidUtils
import app.view.LayoutUtils
import com.bumptech.glide.Glide
import com.velvera.advertisement.R
import com.google.android.gms.ads.nativead.MediaView

class DisplayAdapter(openMeasurement: Boolean) : NativeAdAdapter<AdViewHolder, AdModel?>(openMeasurement) {
    override fun bind(holder: AdViewHolder, item: AdModel?) {
        val vh = holder as DisplayViewHolder
        val ad = item as AdData?
        bindAd(vh, ad)
        ad?.let { adData ->
            val context = vh.itemView.context

            // aspect ratio
            val ratio = adData.aspectRatio
            val imageView = vh.imageView
            val params = imageView.layoutParams
            // dimensionRatio exists only on ConstraintLayout params, so with other params the
            // ratio is skipped and an error is logged; requestLayout makes a new ratio take
            // effect.
            if (params is ConstraintLayout.LayoutParams) {
                params.dimensionRatio = ratio
                imageView.requestLayout()
            } else {
                Logger.error("Error setting aspect ratio. Layout Param is not a ConstraintLayout.LayoutParam")
            }

            // cta
            val cta = vh.ctaButton
            val ctaStr = adData.ctaText
            // Null or empty CTA text falls back to learn_more; the disclosure below falls back to
            // presented_by in the same way.
            if (ctaStr != null && ctaStr.isNotEmpty()) {
                cta.text = ctaStr
            } else {
                cta.text = context.getString(R.string.learn_more)
            }
            AndroidUtils.setDebouncedClickListener(cta, BrandAvatarClickListener(adData, this))

            // disclosure
            val disclosure = vh.disclosure
            val label = adData.sponsorLabel
            if (label != null && label.isNotEmpty()) {
                disclosure.text = label
            } else {
                disclosure.text = context.getString(R.string.presented_by)
            }

            vh.sponsorName.text = adData.advertiserName
            vh.title.text = adData.headline

            // media
            val media = adData.media
            val container = vh.mediaContainer
            // The hidden view is made INVISIBLE rather than GONE, so it keeps its space in the
            // layout.
            if (media is AdData.MediaContent.ImageMedia) {
                val request = (Glide.with(context) as GlideRequestManager).load(media.url)
                request.applyShimmerPlaceholder().into(imageView)

                imageView.visibility = View.VISIBLE
                container.visibility = View.INVISIBLE
            } else if (media is AdData.MediaContent.VideoMedia) {
                // Reuses the holder's MediaView if adView already holds one; otherwise a new one
                // is stored there for later binds of this holder.
                val mediaView = (vh.adView as? MediaView) ?: MediaView(context).also { vh.adView = it }
                // A view can have only one parent, so it is detached from its old one and the
                // container is emptied before it is added at full size.
                if (mediaView.parent != container) {
                    (mediaView.parent as? ViewGroup)?.removeView(mediaView)
                    container.removeAllViews()
                    container.addView(mediaView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                }
                // Without media content, the image view is shown in place of the empty container.
                media.mediaContent?.let {
                    mediaView.setMediaContent(it)
                    container.visibility = View.VISIBLE
                    imageView.visibility = View.INVISIBLE
                } ?: run {
                    container.visibility = View.INVISIBLE
                    imageView.visibility = View.VISIBLE
                }
            }

            // logo image
            val logoUrl = adData.sponsorImageUrl
            // A blank logo URL clears any pending Glide load and the drawable, so a reused cell
            // never shows the previous sponsor's logo.
            if (logoUrl != null && logoUrl.isNotEmpty()) {
                val radius = context.resources.getDimensionPixelSize(R.dimen.size_button_border_radius_4)
                (Glide.with(context) as GlideRequestManager).load(logoUrl).transform(RoundedCornersTransform(radius)).into(vh.sponsorImage)
            } else {
                Glide.with(context).clear(vh.sponsorImage)
                vh.sponsorImage.setImageDrawable(null)
            }
        }
    }

    override fun createViewHolder(parent: ViewGroup): AdViewHolder =
        DisplayViewHolder(LayoutUtils.inflateView(parent, R.layout.cell_display))

    /**
     * Recycling funnels into onAdViewRecycled.
     */
    override fun onViewRecycled(holder: app.ads.AdViewHolder) {
        onAdViewRecycled(holder as DisplayViewHolder)
    }

    fun onAdViewRecycled(vh: DisplayViewHolder) {
        // Runs the base recycling first, then detaches the cached adView so that a later bind can
        // add it to another container.
        super.onViewRecycled(vh)
        vh.mediaContainer.let {
            if (it.childCount > 0) it.removeAllViews()
        }
        vh.adView?.let {
            if (it.parent != null) (it.parent as? ViewGroup)?.removeView(vh.adView)
        }
    }
}
