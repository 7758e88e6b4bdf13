/*
 * Moves an AdManager model's prebuilt ad view into the cell's container at bind time and takes it
 * out again on recycle. Because the same view can be bound again later, it is detached from any
 * previous parent before being added. It is resumed after binding and paused when the cell is
 * recycled.
 */
package app.ads

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.view.LayoutUtils
import com.velvera.advertisement.R
import com.google.android.gms.ads.admanager.AdManagerAdView

class PublisherAdapter : app.feed.Presenter<RecyclerView.ViewHolder, Any?>() {
    override fun bind(holder: RecyclerView.ViewHolder, item: Any?) {
        val vh = holder as PublisherViewHolder
        // A null item returns early and leaves the cell untouched.
        val model = item as AdManagerModel? ?: return
        val adView = model.adView
        vh.adView = adView

        val container = vh.adContainer
        if (container.childCount > 0) container.removeAllViews()
        // Adding a view that still has a parent throws, so it is removed from that parent first.
        if (adView.parent != null) {
            val parent = adView.parent
            (parent as ViewGroup).removeView(adView)
        }
        container.addView(adView)
        adView.resume()
    }

    override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        PublisherViewHolder(LayoutUtils.inflateView(parent, R.layout.cell_publisher_ad))

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        val vh = holder as PublisherViewHolder
        val container = vh.adContainer
        if (container.childCount > 0) container.removeAllViews()
        (vh.adView as? AdManagerAdView)?.pause()
        if (vh.adView?.parent != null) {
            (vh.adView?.parent as? ViewGroup)?.removeView(vh.adView)
        }
    }
}
