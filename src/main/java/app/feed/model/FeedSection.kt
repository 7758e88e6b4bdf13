package app.feed.model

/**
 * A section of a feed list (a package, carousel or row) that holds several cells under one id.
 */
interface FeedSection {
    val id: String
}
