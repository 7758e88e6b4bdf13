/*
 * Standalone feed record, not a WeaverItem; it has Embedded.Show's fields plus url and show_id.
 */
package com.velvera.services.models.weaver

class WeaverFeed(
        val id: String?,
        val name: String?,
        val description: String?,
        val thumbnail_url: String?,
        val background_image_url: String?,
        val url: String?,
        val show_id: String?
)
