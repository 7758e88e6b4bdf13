package com.velvera.toolkit.util

import android.content.Context
import android.net.Uri
import android.text.Html
import android.text.Spanned

/** Text from the content's HTML, for display and for share links. */
object ShareUtils {

    /** [html] rendered for a TextView (bold, links, entities); empty for null. */
    @JvmStatic
    fun formatText(context: Context?, html: String?): Spanned =
        Html.fromHtml(html.orEmpty(), Html.FROM_HTML_MODE_LEGACY)

    @JvmStatic
    fun format(context: Context?, html: String?): Spanned = formatText(context, html)

    /** [html] as plain text: tags dropped, entities decoded, ends trimmed. */
    @JvmStatic
    fun stripHTMLFromString(context: Context?, html: String?): String =
        formatText(context, html).toString().trim()

    /** The plain text of [html], encoded for use inside a URL. */
    @JvmStatic
    fun encode(context: Context?, html: String?): String =
        Uri.encode(stripHTMLFromString(context, html))
}
