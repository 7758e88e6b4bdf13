package app.config

/** The server environment the article mapper builds its quiz and web-embed URLs for. */
enum class Environment { PRODUCTION, STAGE }
