package app.payloads

/** A setting was changed; screens that show it reload. */
class SettingsChangedEvent : PayloadRegistry()
