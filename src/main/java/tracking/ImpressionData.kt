package tracking

/** The items seen on a screen, put on an impression event. */
data class ImpressionData(val impressions: List<String>)
