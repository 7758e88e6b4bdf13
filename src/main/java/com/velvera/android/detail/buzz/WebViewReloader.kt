/*
 * While visible is true, reload reloads the web view of each attached EnhancedWebViewHolder in the
 * fragment's recycler view and then resyncs that holder's cookies for the web view's URL.
 */
package com.velvera.android.detail.buzz

import com.velvera.android.detail.cells.EnhancedWebViewHolder

/**
 * Reloads the web views of all attached web view holders when [visible] is set.
 */
class WebViewReloader(private val fragment: VeltaDorFragment) {

    var visible: Boolean = false

    fun reload() {
        if (visible) {
            val recyclerView = fragment.recyclerView
            if (recyclerView.childCount == 0) return
            // Only children attached right now are visited; recycled or off-screen holders are not
            // reloaded.
            for (i in 0 until recyclerView.childCount) {
                val view = recyclerView.getChildAt(i) ?: continue
                val childViewHolder = recyclerView.getChildViewHolder(view)
                if (childViewHolder is EnhancedWebViewHolder) {
                    val webView = childViewHolder.webView
                    webView.reload()
                    // Cookie sync is skipped when the holder has no listener. The URL is read
                    // right after reload() is called.
                    childViewHolder.listener?.syncCookies(webView.url)
                }
            }
        }
    }
}
