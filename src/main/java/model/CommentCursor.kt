package model

/** Marks where the next page of replies to [parentId] starts ([startId]). */
data class CommentCursor(val parentId: String, val startId: String) : CommentItem
