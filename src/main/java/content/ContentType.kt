package content

/** The category of a viewed post and whether it is an advertisement. */
data class ContentType(val category: String, val isAd: Boolean)
