package analytics2

/**
 * Base class for analytics events. An event is serialized to JSON and sent under its [name].
 */
abstract class AnalyticsEvent(eventName: String) {
    val name: String = eventName
}
