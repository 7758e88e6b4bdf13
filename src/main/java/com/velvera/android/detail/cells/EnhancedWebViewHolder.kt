/*
 * Holds a row's enhanced web view, found once at construction, plus two nullable hooks and a
 * loaded flag that start as null and false.
 */
package com.velvera.android.detail.cells

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.velvera.android.detail.cells.webview.EnhancedWebView
import webview.hooks.CookieSyncHook
import webview.hooks.HitTestHook

class EnhancedWebViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val webView: EnhancedWebView = view.findViewById(R.id.enhanced_webview)
    var listener: CookieSyncHook? = null
    var contentListener: HitTestHook? = null
    var isLoaded = false
}
