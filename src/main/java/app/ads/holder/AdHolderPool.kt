/*
 * Collects the ad view holders whose views a RecyclerView attaches, then tears them all down in
 * one call. attachListener keeps the registered listener so that destroyAll can unregister it
 * before it destroys each holder's native ad and detaches each container from its parent.
 */
package app.ads.holder

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ads.AdViewHolder
import java.util.concurrent.CopyOnWriteArrayList

class AdHolderPool {
    val holders = CopyOnWriteArrayList<AdViewHolder>()
    var attachListener: AttachListener? = null

    inner class AttachListener(val recyclerView: RecyclerView) : RecyclerView.OnChildAttachStateChangeListener {
        override fun onChildViewDetachedFromWindow(view: View) {}
        override fun onChildViewAttachedToWindow(view: View) {
            val holder = recyclerView.findContainingViewHolder(view)
            if (holder != null && holder is AdViewHolder) {
                // A holder attached again after scrolling is added again. destroyAll still copes,
                // because the repeat finds nativeAd and container already null.
                holders.add(holder)
            }
        }
    }

    fun destroyAll() {
        attachListener?.let {
            it.recyclerView.removeOnChildAttachStateChangeListener(it)
            attachListener = null
        }

        holders.forEach { holder ->
            holder.nativeAd?.destroy()
            holder.nativeAd = null
            holder.container?.let {
                if (it.parent != null) {
                    (it.parent as? ViewGroup)?.removeView(it)
                }
            }
            holder.container = null
        }
        holders.clear()
    }
}
