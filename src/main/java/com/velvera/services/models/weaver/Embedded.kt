/*
 * Wraps a nullable list of shows; each Show has WeaverFeed's first five fields, without url or
 * show_id.
 */
package com.velvera.services.models.weaver

class Embedded(
        val shows: List<Embedded.Show>?
) {
    class Show(
            val id: String?,
            val name: String?,
            val description: String?,
            val thumbnail_url: String?,
            val background_image_url: String?
    )
}
