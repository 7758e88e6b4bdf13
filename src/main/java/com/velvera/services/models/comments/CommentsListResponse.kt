/*
 * Lists comments with a count plus nullable next and next_start_id strings.
 */
package com.velvera.services.models.comments

class CommentsListResponse(val count: Int?, val next: String?, val next_start_id: String?, val results: List<CommentItemResponse>?)
