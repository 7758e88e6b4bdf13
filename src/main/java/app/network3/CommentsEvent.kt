package app.network3

/**
 * The load state a list screen shows: a skeleton or spinner while the first page loads, the
 * content, an empty or error view, the paging footer, or a placeholder cell.
 */
enum class CommentsEvent {
    LOADING,
    ICYMI_SKELETON,
    VIDEO_SKELETON,
    CONTENT,
    LOADED,
    EMPTY,
    ERROR,
    PAGINATING,
    PAGINATED,
    LOADING_PAGINATION,
    LOADING_PAGINATION_COMPLETE,
    LOADING_PLACEHOLDER,
    EMPTY_PLACEHOLDER,
    AUTH_PLACEHOLDER,
    ACTION_PLACEHOLDER,
}
