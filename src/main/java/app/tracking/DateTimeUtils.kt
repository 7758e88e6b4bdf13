package app.tracking

/**
 * The Cast log transport's event transformer, handed to the transport factory by
 * [CastAnalyticsCallback]. Stand-in side of the Cast SDK (not served here): events pass as they are.
 */
object DateTimeUtils
