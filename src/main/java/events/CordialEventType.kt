package events

/** The messaging SDK's own lifecycle events, handed to its event module (APP_CLOSE when the app closes). */
enum class CordialEventType {
    APP_CLOSE
}
