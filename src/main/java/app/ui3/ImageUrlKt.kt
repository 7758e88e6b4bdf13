/*
 * Appends output-quality=60 to image URLs on one specific host; any other URL is returned as
 * re-serialized by the parser.
 */
package app.ui3

import android.net.Uri

internal fun String.withImageQuality(): String {
    val uri = Uri.parse(this) ?: return this
    if (uri.authority == "img.acmemedia.example") {
        val modifiedUri = uri.buildUpon()
            .appendQueryParameter("output-quality", 60.toString())
            .build()
        return modifiedUri.toString()
    }
    return uri.toString()
}
