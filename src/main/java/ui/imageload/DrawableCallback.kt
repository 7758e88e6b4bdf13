/*
 * Routes a drawable's callbacks into owner state and the main handler. Each invalidation bumps a
 * counter and recomputes the intrinsic size, and runnables are posted to or removed from
 * AffiliateLinks.mainHandler.
 */
package ui.imageload

import android.graphics.drawable.Drawable

class DrawableCallback(val owner: DetailViewModel) : Drawable.Callback {
    
    override fun invalidateDrawable(who: Drawable) {
        // Every invalidation produces a new counter value, even when the drawable is the same.
        this@DrawableCallback.owner.invalidateCount.value = this@DrawableCallback.owner.invalidateCount.value.inc()
        this@DrawableCallback.owner.intrinsicSize.value = AffiliateLinks.getZero(this@DrawableCallback.owner.drawable)
    }
    
    /**
     * time is an uptime-based timestamp, which matches what postAtTime expects.
     */
    override fun scheduleDrawable(who: Drawable, what: Runnable, time: Long) {
        val handler = AffiliateLinks.mainHandler.value
        handler.postAtTime(what, time)
    }
    
    override fun unscheduleDrawable(who: Drawable, what: Runnable) {
        AffiliateLinks.mainHandler.value.removeCallbacks(what)
    }
}
