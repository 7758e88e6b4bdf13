/*
 * Holds the embed web view for an oEmbed row, which is looked up once at construction.
 */
package com.velvera.android.detail.cells

import android.view.View
import com.velvera.android.detail.cells.webview.EmbedWebView

class OEmbedViewHolder(view: View) : RelatedContentTextHolder(view) {
    val webView: EmbedWebView = view.findViewById(R.id.webview)
}
