/*
 * Holds one feed badge's name, path, link, category and state values, each nullable.
 */
package com.velvera.services.models.feedapi

data class Badge(
        val name: String?,
        val path: String?,
        val link_to: String?,
        val category: String?,
        val disabled: Int?,
        val triggered: String?,
        val badge_type: String?
)
