package v6

/**
 * The states of the comments screen. CommentsFragment.updateViewState keys on the ordinals:
 * 0 loading, 1 content, 2 empty, 3 a page loading, 7 the page loaded, 8 error.
 */
enum class ViewState {
    LOADING,
    CONTENT,
    EMPTY,
    LOADING_PAGINATION,
    PAGINATING,
    PAGINATED,
    LOADED,
    LOADING_PAGINATION_COMPLETE,
    ERROR,
}
