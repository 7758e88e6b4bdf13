package com.velvera.services.models.feedapi

/**
 * Here id is a String, unlike Item's Int id, so the two cannot be compared directly.
 */
data class Post(
    val canonical_url: String?,
    val destination_name: String?,
    val id: String?,
    val images: PostImages?,
    val title: String?,
    val is_quiz: Boolean?,
    val badges: List<Badge>?
)
