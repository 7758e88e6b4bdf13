package model

/**
 * The kind of a feed cell. Impression tracking maps the ordinal (1 splash, 2 shopping product,
 * 3 subbuzz, 4 feed), so the order of the entries counts.
 */
enum class CellItemType {
    STANDARD,
    SPLASH,
    TRENDING_PRODUCT,
    WISHLIST,
    COLLECTION,
}
