/*
 * Pairs a carousel image URL with its deep link, as parsed from push data.
 */
package app.carousel

internal data class CarouselItemDownload(val imageURL: String?, val deepLink: String?) {
}
