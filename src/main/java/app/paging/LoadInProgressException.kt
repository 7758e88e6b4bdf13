package app.paging

/** Thrown when a page is asked for while the previous one is still loading. */
class LoadInProgressException : Exception("A load is already in progress.")
