package app.comments

/** One page of a list: the URL it was loaded from (or null), the URL of the next page (null on the last), and its items. */
class CommentsPageResult(val url: String?, val next: String?, val items: List<Any>)
