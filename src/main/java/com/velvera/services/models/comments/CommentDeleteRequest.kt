/*
 * Wraps several CommentDelete entries in one object under a comments list.
 */
package com.velvera.services.models.comments

data class CommentDeleteRequest(val comments: List<CommentDelete>)
