/*
 * Describes one comment as received, with every field nullable so any may be absent. Replies nest
 * recursively through children, each itself a CommentItemResponse, and the author comes embedded
 * as a User.
 */
package com.velvera.services.models.comments

class CommentItemResponse(
    val id: Long?,
    val content_type: String?,
    val content_id: String?,
    val user_id: Long?,
    val parent_id: Long?,
    val blurb: String?,
    val picture_url: String?,
    val love_count: Int?,
    val flag_count: Int?,
    val state: String?,
    val moderation_state: String?,
    val type: String?,
    val created_at: Long?,
    val edited_at: Long?,
    val user: User?,
    val children: List<CommentItemResponse>?,
    val next: String?
) {

    /**
     * Author profile embedded in each comment; all its fields are nullable too.
     */
    class User(
        val username: String?,
        val created_at: Long?,
        val display_name: String?,
        val byline_description_id: Int?,
        val image: String?,
        val id: Long?,
        val title: String?,
        val facebook_page_url: String?,
        val login_type: String?
    )
}
