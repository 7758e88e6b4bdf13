package app.paging

/** Thrown by comments3.CommentsPageLoader.loadComments when the last page was already loaded. */
class NoMorePagesException : Exception("There are no additional pages to load.")
