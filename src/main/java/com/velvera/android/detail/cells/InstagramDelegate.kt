package com.velvera.android.detail.cells

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.velvera.android.detail.buzz.VeltaDorFragment
import com.velvera.android.detail.buzz.OmidDeviceStateProvider
import com.velvera.android.detail.cells.webview.EmbedWebView
import app.veltador.cells.DetailItem
import app.veltador.cells.ExtendedItem
import app.ui.links.UrlClickMovementMethod
import views.makeLinksClickable
import app.util.AndroidUtils

/**
 * Shows an embed from ExtendedItem: icon is the attribution text, badge the URL.
 */
class InstagramDelegate : RelatedContentCellBinder<RelatedContentTextHolder, DetailItem>() {
    /**
     * While null, clicks inside the embed are ignored.
     */
    var fragmentCallback: OmidDeviceStateProvider? = null

    override fun createViewHolder(parent: ViewGroup): RelatedContentTextHolder {
        return InstagramViewHolder(
            AndroidUtils.inflateView(
                parent,
                R.layout.cell_instagram,
            ),
        )
    }

    fun bindViewHolder(holder: RecyclerView.ViewHolder, item: Any?) {
        bindInstagramCell(holder as InstagramViewHolder, item as ExtendedItem?)
    }

    fun unbindViewHolder(holder: RecyclerView.ViewHolder) {
        holder as InstagramViewHolder
        super.onViewRecycled(holder)
        val webView = holder.webView
        // Loading about:blank stops the previous embed so it does not keep running after reuse.
        webView.loadUrl("about:blank")
        webView.setClickListener(null)
        holder.attributionView.movementMethod = null
    }

    override fun bind(
        holder: RelatedContentTextHolder,
        item: DetailItem?,
    ) {
        bindInstagramCell(holder as InstagramViewHolder, item as ExtendedItem?)
    }

    override fun onViewRecycled(holder: RelatedContentTextHolder) {
        holder as InstagramViewHolder
        super.onViewRecycled(holder)
        val webView = holder.webView
        webView.loadUrl("about:blank")
        webView.setClickListener(null)
        holder.attributionView.movementMethod = null
    }

    fun bindInstagramCell(
        holder: InstagramViewHolder,
        item: ExtendedItem?,
    ) {
        // The base binding runs even for a null item, before the early return.
        super.bind(holder, item)
        if (item == null) {
            return
        }
        val attributionView = holder.attributionView
        val attributionText = item.icon
        // Visibility is set in both branches so a recycled holder never shows stale attribution.
        if (attributionText == null || attributionText.isBlank()) {
            attributionView.visibility = View.GONE
        } else {
            attributionView.text = attributionText
            attributionView.makeLinksClickable()
            attributionView.movementMethod =
                UrlClickMovementMethod(
                    object : UrlClickMovementMethod.UrlCallback {
                        override fun onUrlClick(url: String) {
                            linkListener?.reportSubbuzzEvent(
                                pos = holder.adapterPosition,
                                url = url,
                            )
                        }
                    },
                )
            attributionView.visibility = View.VISIBLE
        }

        val embedUrl = item.badge
        val webView = holder.webView
        // The URL is reloaded on every bind, even when it has not changed.
        webView.loadUrl(embedUrl)

        webView.setClickListener(
            object : EmbedWebView.ClickListener {
                override fun onClick(url: String) {
                    // Requires the target to be a VeltaDorFragment; any other type throws
                    // ClassCastException.
                    fragmentCallback?.let {
                        ((it.target) as VeltaDorFragment).viewModel.openUrl(
                            url,
                        )
                    }
                }
            },
        )
    }
}
