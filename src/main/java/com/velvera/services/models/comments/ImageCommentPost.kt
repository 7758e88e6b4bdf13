/*
 * Adds picture URL and dimensions to CommentPost; the parent constructor keeps content_type at
 * "buzz".
 */
package com.velvera.services.models.comments

class ImageCommentPost(
    val picture_url: String,
    val picture_width: Int,
    val picture_height: Int,
    content_id: Int,
    user_id: Int,
    parent_id: Int,
    blurb: String
) : CommentPost(content_id, user_id, parent_id, blurb)
