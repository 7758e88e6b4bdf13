package celltracking

import app.adlist.AdImpressionListener
import app.feed.PresenterAdapter
import impressions.ImpressionTrackingListener

/** The detail list's attach listener: an ad cell of [adapter] records its impression when its view is attached. */
class ItemOffsetManager(override val adapter: PresenterAdapter) : ImpressionTrackingListener(), AdImpressionListener
