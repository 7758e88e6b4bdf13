/*
 * Binds a web-embed cell whose SelectionState label is used as the page URL. For each bind it
 * installs a communication hook, a cookie-sync hook, a hit-test hook and a resize-observer hook on
 * the holder's EnhancedWebView. It then rewrites the URL's theme parameter to match night mode,
 * loads the page, and sets touch, focus, file-chooser and action handling from the item's expanded
 * flag. onViewRecycled clears the action handler, the touch listener and every hook, so the next
 * bind starts without hooks left over from the previous item.
 */
package com.velvera.android.detail.cells

import app.inappmessage.actions.ThemeAction
import android.net.Uri
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.velvera.android.detail.buzz.VeltaDorActionHandler
import com.velvera.android.detail.buzz.FileChooserHandler
import com.velvera.android.detail.buzz.UrlActionHandler
import com.velvera.android.detail.buzz.WebViewActionHandler
import com.velvera.commonutils.NightModeUtils
import app.util.inflateView
import webview.hooks.SiteDomainPredicate
import webview.hooks.SiteUrlPredicate
import webview.hooks.AppDetailsHook
import webview.hooks.CookieSyncHook
import webview.hooks.HitTestHook
import webview.hooks.ResizeObserverHook
import logging.Logger2
import app.veltador.cells.CellLinkClickLambda
import app.veltador.cells.CellUrlClickLambda
import app.veltador.cells.FileChooserClient
import app.veltador.cells.ResizeHeightLambda
import app.veltador.cells.SelectionState
import app.veltador.cells.StateCallback
import app.veltador.cells.WebViewActionLambda
import app.veltador.cells.WebViewTouchListener
import app.feed.Presenter

class WebEmbedAdapter : Presenter<RecyclerView.ViewHolder, Any?>() {

    var webViewFactory: WebViewActionHandler? = null

    /**
     * Passed as-is into each bind's CookieSyncHook, including when it is null.
     */
    var authCookieSource: UrlActionHandler? = null

    var commSource: FileChooserHandler? = null

    var actionSource: VeltaDorActionHandler? = null

    override fun bind(holder: RecyclerView.ViewHolder, item: Any?) {
        // Throws ClassCastException for any holder not made by createViewHolder.
        holder as EnhancedWebViewHolder

        (item as SelectionState?)?.let { data ->
            val label = data.label
            // A null item skips the whole block. An empty label returns before any hook or
            // listener is set, so the view keeps what onViewRecycled left.
            if (label.isNullOrEmpty()) {
                // Nothing to load without a URL.
                return
            }

            val webEmbedView = holder.webView
            val context = webEmbedView.context

            // Built with the list of action names, a theme supplier, a state supplier made from
            // this item, and the domain predicate. setCommHook drops any earlier AppDetailsHook
            // before adding this one.
            val appDetailsHook = AppDetailsHook(
                listOf(
                    "authRefresh",
                    "refreshComments",
                    "cet",
                    "cordial",
                    "fullscreen"
                ),
                ThemeAction(context, 1) as () -> String,
                StateCallback(data, 0) as () -> Map<String, Any>,
                SiteDomainPredicate
            )

            val addHook = CookieSyncHook(
                context.applicationContext,
                SiteUrlPredicate,
                authCookieSource
            )
            // Kept on the holder as well as added to the hook manager below.
            holder.listener = addHook

            webEmbedView.setCommHook(appDetailsHook)
            webEmbedView.setAuthCookieHook(addHook)

            var webViewUrl = label
            val nightMode = NightModeUtils.isNightMode(webEmbedView.context.resources.configuration)

            val theme = if (nightMode) "dark" else "light"

            // Example: in night mode "path?id=7&theme=light" becomes "path?id=7&theme=dark", and a
            // label with no query gains "?theme=light" in day mode. Repeated keys collapse,
            // because getQueryParameter returns only the first value: "a=1&a=2" keeps only a=1.
            val uri = Uri.parse(webViewUrl)
            val builderUri = uri
                .buildUpon()
                .clearQuery()

            // Keep every query parameter except "theme".
            val queryKeys = ArrayList<String>()

            for (key in uri.queryParameterNames) {
                if (key != "theme") {
                    queryKeys.add(key)
                }
            }

            // Re-append the kept query parameters, then the "theme" parameter
            // with either light or dark value.
            for (key in queryKeys) {
                builderUri.appendQueryParameter(key, uri.getQueryParameter(key))
            }

            builderUri.appendQueryParameter("theme", theme)

            webViewUrl = builderUri.build().toString()
            webEmbedView.loadUrl(webViewUrl)
            // Logs the label as given, not the rewritten URL that was loaded.
            Logger2.debug("Loaded WebEmbed URL: $label")

            // Stored on the holder so the !! just below reads a value set on this same line.
            holder.contentListener = HitTestHook(
                CellUrlClickLambda(this, holder),
                CellLinkClickLambda(this, holder)
            )

            // attach runs after each addHook, here and again for the resize hook.
            webEmbedView.hookManager.apply {
                addHook(holder.contentListener!!)
                attach(webEmbedView)
            }

            // Only collapsed items get the touch listener. For expanded items the listener stays
            // null after onViewRecycled.
            if (!data.expanded) {
                webEmbedView.setOnTouchListener(WebViewTouchListener(webEmbedView))
            }

            webEmbedView.hookManager.apply {
                addHook(
                    ResizeObserverHook(
                        ResizeHeightLambda(holder, this@WebEmbedAdapter, data)
                    )
                )
                attach(webEmbedView)
            }

            // Replaces the plain WebChromeClient set when EnhancedWebView is constructed.
            webEmbedView.webChromeClient =
                FileChooserClient(this@WebEmbedAdapter, holder)

            // Expanded items are made non-focusable and collapsed ones focusable, the reverse of
            // the touch-listener rule above.
            if (data.expanded) {
                webEmbedView.isFocusable = false
            } else {
                webEmbedView.isFocusable = true
            }

            // Receives the actions that EnhancedWebView.postMessage parses from page messages.
            webEmbedView.actionHandler =
                WebViewActionLambda(holder, this@WebEmbedAdapter, data)
        }
    }

    override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        EnhancedWebViewHolder(parent.inflateView(R.layout.cell_webembed))

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        holder as EnhancedWebViewHolder
        holder.webView.actionHandler = null
        holder.webView.setOnTouchListener(null)
        // Removes every hook, including the cookie and comm hooks. This means setAuthCookieHook,
        // which only appends, does not pile up hooks across binds.
        holder.webView.hookManager.hooks.clear()
    }
}
