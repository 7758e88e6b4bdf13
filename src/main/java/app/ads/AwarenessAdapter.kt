/*
 * Binds an awareness ad cell. After the shared bindAd step, it loads the main and sponsor images,
 * derives a background colour and a text colour, then fills the title and the optional disclosure.
 * Last, it installs a debounced AdClickListener in mode 0. That listener receives both the ad and
 * this adapter, so it can report the click and reach the adapter's callback.
 */
package app.ads

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.image.GlideRequestManager
import app.image.applyShimmerPlaceholder
import app.util.AndroidUtils
import app.view.LayoutUtils
import com.velvera.advertisement.R
import com.bumptech.glide.Glide

class AwarenessAdapter(openMeasurement: Boolean) : NativeAdAdapter<AdViewHolder, AdModel?>(openMeasurement) {
    override fun bind(holder: AdViewHolder, item: AdModel?) {
        val vh = holder as AwarenessViewHolder
        val ad = item as AwarenessAd?
        bindAd(vh, ad)
        ad?.let {
            val context = vh.itemView.context
            val request = (Glide.with(context) as GlideRequestManager).load(it.imageUrl)
            request.applyShimmerPlaceholder().into(vh.image)

            (Glide.with(context) as GlideRequestManager).load(it.sponsorImageUrl).into(vh.sponsorImage)

            val colorStr = it.backgroundColor
            // A missing or unparseable colour falls back to white. For example, "ff0000" is
            // prefixed to "#ff0000" and parsed, while a value that fails to parse yields white.
            val color: Int = if (colorStr == null) {
                ContextCompat.getColor(context, android.R.color.white)
            } else {
                try {
                    val prefixed = if (!colorStr.startsWith('#')) "#$colorStr" else colorStr
                    Color.parseColor(prefixed)
                } catch (e: Exception) {
                    ContextCompat.getColor(context, android.R.color.white)
                }
            }
            // Only the exact string "black" selects black text; anything else, including null,
            // gives white.
            val ctaColor = if ("black" == it.textColor) {
                ContextCompat.getColor(context, R.color.color_black)
            } else {
                ContextCompat.getColor(context, android.R.color.white)
            }
            // Prevents white text on a white background: when both are white the text turns black,
            // e.g. a null backgroundColor with any textColor other than "black".
            val finalCta = if (color == ContextCompat.getColor(context, android.R.color.white) && ctaColor == ContextCompat.getColor(context, android.R.color.white)) {
                ContextCompat.getColor(context, android.R.color.black)
            } else {
                ctaColor
            }

            vh.background.setBackgroundColor(color)
            val titleView = vh.title
            titleView.text = it.title
            titleView.setTextColor(finalCta)

            val disclosure = vh.disclosure
            val label = it.disclosure
            // A null or empty label hides the disclosure, so a reused cell never keeps a previous
            // ad's label.
            if (label != null && label.isNotEmpty()) {
                disclosure.visibility = View.VISIBLE
                disclosure.text = label
                disclosure.setTextColor(finalCta)
            } else {
                disclosure.visibility = View.GONE
            }

            AndroidUtils.setDebouncedClickListener(vh.itemView, AdClickListener(0, it, this))
        }
    }

    override fun createViewHolder(parent: ViewGroup): AdViewHolder =
        AwarenessViewHolder(LayoutUtils.inflateView(parent, R.layout.cell_awareness))
}
