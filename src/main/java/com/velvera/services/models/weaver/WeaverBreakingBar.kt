/*
 * Breaking bar item: the shared item fields plus a name, treatment strings, a created_at timestamp
 * held as text, and links; its id must be non-null.
 */
package com.velvera.services.models.weaver

class WeaverBreakingBar(
        id: String,
        type: String?,
        recsys_replace: Boolean?,
        data_source: String?,
        data_source_name: String?,
        data_source_algorithm: String?,
        data_source_algorithm_version: String?,
        val name: String?,
        val treatments: List<String>?,
        val created_at: String?,
        val links: List<Link>?
) : WeaverItem(id, type, recsys_replace, data_source, data_source_name, data_source_algorithm, data_source_algorithm_version) {

    /**
     * Pairs a url with its link_text, and either may be null.
     */
    class Link(
            val url: String?,
            val link_text: String?
    )
}
