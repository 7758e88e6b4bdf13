/*
 * Image as a list of variants, each pairing a url with a size string.
 */
package com.velvera.services.models.weaver

class Thumbnail(
        val sizes: List<Data>?
) {
    class Data(
            val url: String?,
            val size: String?
    )
}
