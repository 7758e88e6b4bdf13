/*
 * Models a video on top of WeaverItem's base fields, adding metadata, badges, flags and a list of
 * Video entries. The nested Video and Encoding classes describe the playable media, and every
 * field in them is nullable.
 */
package com.velvera.services.models.weaver

class WeaverVideo(
    id: String,
    type: String?,
    recsys_replace: Boolean?,
    data_source: String?,
    data_source_name: String?,
    data_source_algorithm: String?,
    data_source_algorithm_version: String?,
    val name: String?,
    val description: String?,
    val category: String?,
    val created_at: String?,
    val updated_at: String?,
    val treatments: List<String>?,
    val videos: List<Video>?,
    val classification: Classification?,
    val tags: List<String>?,
    val badges: List<String>?,
    val flags: List<String>?,
    val thumbnails: List<Thumbnail>?,
    val source_uri: String?,
    val authors: List<Author>?,
    val _embedded: Embedded?
) : WeaverItem(id, type, recsys_replace, data_source, data_source_name, data_source_algorithm, data_source_algorithm_version) {
    /**
     * One playable video. duration is a nullable Long with no unit fixed here, and encodings holds
     * its available renditions.
     */
    class Video(
        val duration: Long?,
        val aspect_ratio: String?,
        val cover_image_url: String?,
        val encodings: List<Encoding>?
    )
    /**
     * One rendition: a label, a url and an optional pixel width and height. Any of these may be
     * null.
     */
    class Encoding(
        val encoding: String?,
        val url: String?,
        val width: Int?,
        val height: Int?
    )
}
