package calrolin

/** The item impressions a screen gathered since its last flush, carried by an [ImpressionsEvent]. */
class ImpressionListData(val impressions: List<Any>)
