/*
 * Names one comment by nullable id; state defaults to "deleted" when omitted.
 */
package com.velvera.services.models.comments

data class CommentDelete(
    val id: Int?,
    val state: String? = "deleted"
)
