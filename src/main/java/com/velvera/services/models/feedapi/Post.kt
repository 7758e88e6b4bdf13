/*
 * Models a post whose fields are all nullable, plus a trending-badge check.
 */
package com.velvera.services.models.feedapi

data class Post(
    val canonical_url: String?,
    val destination_name: String?,
    val id: String?,
    val images: PostImages?,
    val title: String?,
    val is_quiz: Boolean?,
    val badges: List<Badge>?
)

fun List<Badge>.hasTrendingBadge(): Boolean {
    /**
     * forEach is inline, so return true exits early; an empty list returns false.
     */
    this.forEach { badge ->
        if (badge.badge_type == "trending") {
            return true
        }
    }
    return false
}
