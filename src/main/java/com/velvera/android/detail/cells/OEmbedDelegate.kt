/*
 * Binds oEmbed rows by loading the item's caption as HTML into a web view. The base URL is chosen
 * from the item's tag or, failing that, from the caption's content.
 */
package com.velvera.android.detail.cells

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.veltador.cells.DetailItem
import app.veltador.cells.TaggedItem
import app.util.AndroidUtils
import java.util.Locale

class OEmbedDelegate : RelatedContentCellBinder<RelatedContentTextHolder, DetailItem>() {
    override fun createViewHolder(parent: ViewGroup): RelatedContentTextHolder {
        return OEmbedViewHolder(
            AndroidUtils.inflateView(
                parent,
                R.layout.cell_oembed,
            ),
        )
    }

    fun bindViewHolder(holder: RecyclerView.ViewHolder, item: Any?) {
        bindOEmbedCell(holder as OEmbedViewHolder, item as TaggedItem?)
    }

    override fun bind(
        holder: RelatedContentTextHolder,
        item: DetailItem?,
    ) {
        bindOEmbedCell(holder as OEmbedViewHolder, item as TaggedItem?)
    }

    fun bindOEmbedCell(
        holder: OEmbedViewHolder,
        item: TaggedItem?,
    ) {
        super.bind(holder, item)
        if (item == null) {
            return
        }
        // Lowercasing with Locale.ROOT lets "TikTok" match "tiktok" under any device locale, and a
        // null tag becomes empty and matches nothing.
        val tag = item.tag?.lowercase(Locale.ROOT) ?: ""
        var baseUrl =
            if (tag.contains("twitter")) {
                "https://publish.twitter.com/"
            } else if (tag.contains("tiktok")) {
                "https://www.tiktok.com"
            } else {
                // Other providers get no base URL unless the caption check below adds one.
                null
            }

        val webView = holder.webView
        val caption = item.caption

        // Tweet embeds still need the Twitter base URL when the tag does not name the provider.
        if (
            (baseUrl == null) &&
            caption.contains("twitter-tweet")
        ) {
            // Also for a reused holder whose web view already loaded something.
            baseUrl = "https://publish.twitter.com/"
        }

        // For example, a tag of "Instagram" with a caption containing "twitter-tweet" reaches this
        // call with the Twitter base URL. Any other unmatched case passes a null base URL.
        webView.loadDataWithBaseURL(baseUrl, caption, "text/html", "UTF-8", null)
    }
}
