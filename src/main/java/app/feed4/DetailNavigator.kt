/*
 * Turns feed clicks into navigation. openDetailPage starts the detail screen from the given
 * context. handleUrlClick ignores "about:blank" and sorts any other URL into one of three
 * channels, each exposed as a flow for a collector to act on. Article URLs become a detail-page
 * intent built on the application context. URLs whose path contains "shopping" become the shopping
 * list destination, and all others pass on as plain strings.
 */
package app.feed4

import android.content.Context
import android.content.Intent
import android.net.Uri
import app.tabs.ListKind
import com.velvera.android.BuzzFeedApplication
import com.velvera.android.detail.common.DetailPageActivity.DetailPageBuilder
import com.velvera.android.home.Shopping
import com.velvera.commonutils.UrlUtils
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import logging.Logger2

class DetailNavigator(val application: BuzzFeedApplication) : DetailNavigation {
    /**
     * CONFLATED keeps only the newest unread value, so a click sent before the collector reads
     * replaces the pending one, and trySend never suspends.
     */
    val internalUrlChannel = Channel<Intent>(Channel.CONFLATED)
    val internalUrlFlow: Flow<Intent> = internalUrlChannel.receiveAsFlow()

    val urlChannel = Channel<String>(Channel.CONFLATED)
    val urlFlow = urlChannel.receiveAsFlow()

    val shoppingChannel = Channel<Shopping.Main>(Channel.CONFLATED)
    val shoppingFlow = shoppingChannel.receiveAsFlow()

    override fun openDetailPage(
        context: Context,
        buzzId: String,
        subbuzzId: String?,
        shoppingReferrer: String?
    ) {
        val intent = DetailPageBuilder().apply {
            setBuzzId(normalizeId(buzzId))
            this.subbuzzId = subbuzzId
            this.shoppingReferrer = shoppingReferrer
        }.createIntent(context)
        Logger2.debug(
            "handleDetailClick: buzzId=%s, subbuzzId=%s, shoppingReferrer=%s, intent=%s",
            buzzId,
            subbuzzId,
            shoppingReferrer,
            intent
        )
        // A failed launch is only logged, so the click has no effect instead of throwing.
        try {
            context.startActivity(intent)
        } catch (e: Exception) {
            Logger2.debug(e, "Failed to start DetailPageActivity")
        }
    }

    fun handleUrlClick(url: String) {
        if (url == "about:blank") return

        if (UrlUtils.isArticleUrl(url)) {
            Logger2.debug("Internal URL Click: $url")
            val intent = DetailPageBuilder().apply { setUrl(url) }.createIntent(application)
            internalUrlChannel.trySend(intent)
        } else if (Uri.parse(url).path?.contains("shopping") == true) {
            shoppingChannel.trySend(Shopping.Main(ListKind.SHOPPING))
        } else {
            urlChannel.trySend(url)
        }
    }

    fun normalizeId(id: String): String {
        // Keeps the text after the first colon, so "abc:123" becomes "123"; an id without a colon
        // passes unchanged.
        return if (id.contains(":")) id.substringAfter(":", id) else id
    }
}
