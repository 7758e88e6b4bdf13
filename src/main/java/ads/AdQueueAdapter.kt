/*
 * Adapts an AdQueueManager to the DynamicItemProvider interface. pollAd takes the front ad from
 * the manager's queue and reports it to the QueueListener, releaseAd reports returned ads, and
 * getSize reads the listener's size. Both loader and callback are set after construction; while
 * loader is null, polling returns null and prepare does nothing.
 */
package ads

import advertisement.BannerAdLoader
import logging.Logger2
import provider.DynamicItemProvider

class AdQueueAdapter(val repository: BannerAdLoader, val enabled: Boolean) : DynamicItemProvider {
    var loader: AdQueueManager? = null

    var callback: QueueListener? = null

    override fun start() {
        // Do nothing
    }

    override fun pollAd(position: Int): Any? {
        val ad = loader?.adQueue?.run {
            if (size > 0) {
                Logger2.debug("Ad Queue $this")
                pop()
            } else {
                null
            }
        }
        ad?.let { callback?.onAdServed(position, it) }
        return ad
    }

    override fun releaseAd(ad: Any?) {
        ad?.let { callback?.onAdReleased(it) }
    }

    override fun stop() = Unit

    override fun getSize(): Int = callback?.size ?: 0

    override fun requestNextLoad() {
        loader?.loadNextIfReady()
    }

    override fun prepare() {
        val loader = this.loader
        // The first load happens only when the queue is empty and loading has not started. Setting
        // started before loading stops a second prepare call from issuing a duplicate first load.
        if (loader != null && loader.adQueue.size == 0 && !loader.started) {
            loader.started = true
            Logger2.debug("Loading first Story Unit ${loader.currentUnit}")
            loader.loadStoryUnit(loader.currentUnit)
        }
    }

    interface QueueListener  {
        fun onAdReleased(ad: Any)
        fun onAdServed(position: Int, ad: Any)
        val size: Int
    }
}
