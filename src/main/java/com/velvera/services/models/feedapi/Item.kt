/*
 * Holds an item's owner, names, type, metadata, sponsorships and zones; every property is
 * nullable, so callers must null-check.
 */
package com.velvera.services.models.feedapi

data class Item(
        val authorization: String?,
        val owner_id: Int?,
        val display_name: String?,
        val id: Int?,
        val metadata: Metadata?,
        val name: String?,
        val page_type: String?,
        val sponsorships: List<Any>?,
        val zones: List<Zone>?
)
