package app.thumbnails

import com.velvera.services.models.weaver.Thumbnail

/**
 * Picks the image url of a post from its thumbnails: the largest of the known sizes, else the
 * first size that has a url. Null when no size has a url.
 */
object ThumbnailPicker {
    private val preferredSizes = listOf("dblbig", "big", "wide", "standard", "small")

    fun pick(thumbnails: List<Thumbnail>): String? {
        val sizes = thumbnails.flatMap { it.sizes.orEmpty() }.filter { !it.url.isNullOrBlank() }
        for (size in preferredSizes) {
            sizes.firstOrNull { it.size == size }?.let { return it.url }
        }
        return sizes.firstOrNull()?.url
    }

    fun pickUrl(thumbnails: List<Thumbnail>): String? = pick(thumbnails)
}
