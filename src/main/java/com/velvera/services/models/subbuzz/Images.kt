/*
 * Groups six optional renditions of one image, each an Image whose height, url and width are
 * strings rather than numbers.
 */
package com.velvera.services.models.subbuzz

class Images(
        val gif_preview: Image?,
        val mobile: Image?,
        val original: Image?,
        val mp4: Image?,
        val standard: Image?,
        val wide: Image?) {

    class Image(val height: String?,
                val url: String?,
                val width: String?)
}
