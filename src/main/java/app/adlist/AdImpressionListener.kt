package app.adlist

import app.feed.PresenterAdapter

/** A list whose ad cells record their impression when attached: it names the adapter holding them. */
interface AdImpressionListener {
    val adapter: PresenterAdapter
}
