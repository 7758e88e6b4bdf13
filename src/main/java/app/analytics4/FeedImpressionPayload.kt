package app.analytics4

import com.velvera.common.analytics.data.CalrolinFeedImpressionItem

/** The items an impression event reports, put on the event with its context and unit. */
class FeedImpressionPayload(val items: List<CalrolinFeedImpressionItem>)
