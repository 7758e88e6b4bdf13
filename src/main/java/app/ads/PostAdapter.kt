/*
 * Binds a post ad cell: for a non-null model it fills the image, sponsor and title views and
 * attaches a debounced PostClickListener in mode 0.
 */
package app.ads

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.image.GlideRequestManager
import com.bumptech.glide.load.resource.bitmap.RoundedCorners as RoundedCornersTransform
import app.util.AndroidUtils
import app.view.LayoutUtils
import com.bumptech.glide.Glide
import com.velvera.advertisement.R

class PostAdapter(openMeasurement: Boolean) : NativeAdAdapter<AdViewHolder, AdModel?>(openMeasurement) {
    override fun bind(holder: AdViewHolder, item: AdModel?) {
        val vh = holder as PostViewHolder
        val model = item as EmptyAdModel?
        bindAd(vh, model)
        // A null model still goes through bindAd but leaves the views and click listener as they
        // were.
        if (model != null) {
            val context = vh.itemView.context
            // getDimensionPixelSize converts the resource dimension to whole pixels for the
            // rounded-corner transform.
            val radius = context.resources.getDimensionPixelSize(R.dimen.size_button_border_radius_4)
            val request = (Glide.with(context) as GlideRequestManager).load(null as String?)
            val transform = RoundedCornersTransform(radius)
            request.transform(transform).into(vh.image)

            val sponsored = context.getString(R.string.presented_by)
            vh.sponsor.text = sponsored + " null"
            vh.title.text = null

            // The listener gets the model and this adapter, so a click can reach both the ad and
            // the adapter's callback.
            AndroidUtils.setDebouncedClickListener(vh.itemView, PostClickListener(0, model, this))
        }
    }

    override fun createViewHolder(parent: ViewGroup): AdViewHolder =
        PostViewHolder(LayoutUtils.inflateView(parent, R.layout.cell_post_ad))
}
