/*
 * Holds an Instagram row's embed web view and attribution text view, both looked up once at
 * construction.
 */
package com.velvera.android.detail.cells

import android.view.View
import android.widget.TextView
import com.velvera.android.detail.cells.webview.EmbedWebView

class InstagramViewHolder(view: View) : RelatedContentTextHolder(view) {
    val webView: EmbedWebView = view.findViewById(R.id.webview)
    val attributionView: TextView = view.findViewById(R.id.attribution)
}
