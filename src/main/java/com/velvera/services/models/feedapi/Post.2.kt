package com.velvera.services.models.feedapi

/**
 * Returns true at the first badge whose type is exactly "trending", case-sensitive; an empty list
 * gives false.
 */
fun List<Badge>.hasTrendingBadge(): Boolean {
    this.forEach { badge ->
        if (badge.badge_type == "trending") {
            return true
        }
    }
    return false
}
