package q6

/** A screen inside a navigation host: its own back handling, its scroll-to-top on a second tab tap, its full-screen state. */
interface NavigationHost {
    fun handleBackPress(): Boolean
    fun scrollToTopIfNeeded(): Boolean
    fun isFullscreen(): Boolean
}
