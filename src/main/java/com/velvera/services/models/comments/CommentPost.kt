/*
 * Open base for new comments; content_type defaults to "buzz" when unset.
 */
package com.velvera.services.models.comments

open class CommentPost(
    val content_id: Int,
    val user_id: Int,
    val parent_id: Int,
    val blurb: String,
    val content_type: String = "buzz"
)
