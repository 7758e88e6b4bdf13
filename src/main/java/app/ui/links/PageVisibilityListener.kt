package app.ui.links

/** A pager page that wants to know when the pager shows it (FeedTabPagerAdapter calls it on selection). */
interface PageVisibilityListener {
    fun onBecomeVisible()
}
