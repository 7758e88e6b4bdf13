package payloads

import com.velvera.common.analytics.data.CalrolinImpressionItem

/** The impression items of one impression event on the article page. */
class RelatedTopicsPayload(val items: List<CalrolinImpressionItem>)
