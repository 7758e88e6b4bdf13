package model

/** One page of comments: the total [count], the URL of the next page (null on the last) and the comments. */
data class CommentPage(val count: Int?, val nextPageUrl: String?, var comments: List<CommentModel>)
