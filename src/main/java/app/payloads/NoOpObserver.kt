package app.payloads

/** A screen view: carries only the data put on it. */
class NoOpObserver : PayloadRegistry()
