/*
 * Models a post on top of WeaverItem's shared identity and data-source fields, adding text, dates,
 * tags, classification and a nested feed_data post. Authors and thumbnails are kept in private
 * fields and exposed through getters that fill gaps from feed_data.
 */
package com.velvera.services.models.weaver

/**
 * feed_data has the same type, so a post can carry another post, and the getters can read that
 * post's private raw fields because they sit in the same class.
 */
class WeaverPost(
    id: String,
    type: String?,
    recsys_replace: Boolean?,
    data_source: String?,
    data_source_name: String?,
    data_source_algorithm: String?,
    data_source_algorithm_version: String?,
    val name: String?,
    val description: String?,
    val description_markdown: String?,
    val treatments: List<String>?,
    val category: String?,
    val created_at: String?,
    val last_updated: String?,
    val source_uri: String?,
    val classification: Classification?,
    val updated_at: String?,
    val tags: List<String>?,
    private val rawThumbnails: List<Thumbnail>?,
    private val rawAuthors: List<Author>?,
    val grouping: String?,
    val feed_data: WeaverPost?,
    val view_count: String?
) : WeaverItem(id, type, recsys_replace, data_source, data_source_name, data_source_algorithm, data_source_algorithm_version) {
    // Falls back to the feed data's own values, one level deep only.
    val authors : List<Author>?
        get() = rawAuthors ?: feed_data?.rawAuthors
    /**
     * An empty list is non-null, so it is returned as is. Only a null rawThumbnails makes the
     * getter read feed_data's rawThumbnails.
     */
    val thumbnails: List<Thumbnail>?
        get() = rawThumbnails ?: feed_data?.rawThumbnails
}
