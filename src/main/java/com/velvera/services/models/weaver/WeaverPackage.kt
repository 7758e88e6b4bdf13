/*
 * Package item that groups other WeaverItems in items, which may themselves be packages. It adds a
 * name, description, treatments, category, tags, flags, thumbnails, a Cta and a disclaimer to the
 * shared fields. Timestamps and view_count are held as strings, and its id must be non-null.
 */
package com.velvera.services.models.weaver

class WeaverPackage(
        id: String,
        type: String?,
        recsys_replace: Boolean?,
        data_source: String?,
        data_source_name: String?,
        data_source_algorithm: String?,
        data_source_algorithm_version: String?,
        val name: String?,
        val description: String?,
        val treatments: List<String>?,
        val category: String?,
        val created_at: String?,
        val updated_at: String?,
        val source_uri: String?,
        val tags: List<String>?,
        val flags: List<String>?,
        val thumbnails: List<Thumbnail>?,
        val view_count: String?,
        val cta: Cta?,
        val items: List<WeaverItem>?,
        val disclaimer: String?
) : WeaverItem(id, type, recsys_replace, data_source, data_source_name, data_source_algorithm, data_source_algorithm_version) {

    /**
     * Pairs a url with its text, and both may be null.
     */
    class Cta(
            val url: String?,
            val text: String?
    )

}
