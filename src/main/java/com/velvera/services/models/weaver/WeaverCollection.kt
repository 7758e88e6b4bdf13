/*
 * Collection item: the shared item fields plus a name, a description held three ways (plain, HTML,
 * Markdown), separate desktop, mobile and tile images, a weaver_feed_id string, and optional
 * sponsor name, image and href. Nothing keeps the three description forms in step, so each has to
 * be filled separately. The id must be non-null here, though WeaverItem stores it as nullable.
 */
package com.velvera.services.models.weaver

class WeaverCollection(id: String,
                       type: String?,
                       recsys_replace: Boolean?,
                       data_source: String?,
                       data_source_name: String?,
                       data_source_algorithm: String?,
                       data_source_algorithm_version: String?,
                       val description: String?,
                       val description_html: String?,
                       val description_markdown: String?,
                       val image_desktop: String?,
                       val image_mobile: String?,
                       val image_tile: String?,
                       val name: String?,
                       val weaver_feed_id: String?,
                       val sponsor_name: String?,
                       val sponsor_image: String?,
                       val sponsor_href: String?
) : WeaverItem(id, type, recsys_replace, data_source, data_source_name, data_source_algorithm, data_source_algorithm_version)
