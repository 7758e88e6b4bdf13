package config

/** Where the messaging SDK runs; the app sets APP when it configures the SDK. */
enum class Environment {
    APP
}
