package com.velvera.android.detail.buzz

import app.payloads.CategoryCode
import logging.Logger

/**
 * The app's own consumer: the article page (made with kind 2)
 * observes its adapter's events, the scroll-depth marks ([CategoryCode]) the adapter sends once
 * per threshold; the same events reach the page's analytics channel through its event router.
 */
class ScrollDepthLogger(private val target: Any, private val kind: Int) : ho.b_2<Any> {
    override fun accept(t: Any) {
        val fragment = target as VeltaDorFragment
        if (t is CategoryCode) Logger.debug("Scroll depth ${t.categoryCode}% on ${fragment.eventUri}")
    }
}
