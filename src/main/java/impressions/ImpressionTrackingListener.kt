/*
 * Records impressions for ad items as their views attach to a RecyclerView set in the recyclerView
 * field; if that field is null, attaching does nothing. Detaching never does anything, and
 * subclasses cannot override either callback.
 */
package impressions

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.adlist.AdImpressionListener
import app.ads.AdModel

abstract class ImpressionTrackingListener : RecyclerView.OnChildAttachStateChangeListener {
    @JvmField
    var recyclerView: RecyclerView? = null

    final override fun onChildViewAttachedToWindow(view: View) {
        var holder: RecyclerView.ViewHolder? = null
        val rv = recyclerView
        if (rv != null) {
            holder = rv.getChildViewHolder(view)
        }
        if (holder != null) {
            // Only ad items record an impression once their view is attached
            val item = (this as AdImpressionListener).adapter.getItem(holder.adapterPosition)
            if (item != null && item is AdModel) {
                item.nativeAd.recordImpression()
            }
        }
    }

    final override fun onChildViewDetachedFromWindow(view: View) {
    }
}
