package com.velvera.services.models.comments

/**
 * Describes one comment as returned; most fields are non-null, but blurb and the three picture
 * fields may be null.
 */
class PostResponse(
    val blurb: String?,
    val content_id: Int,
    val content_type: String,
    val created_at: Long,
    val flag_count: Int,
    val id: Int,
    val love_count: Int,
    val moderation_state: String,
    val parent_id: Int,
    val state: String,
    val type: String,
    val user_id: Int,
    val picture_url: String?,
    val picture_width: Int?,
    val picture_height: Int?
)
