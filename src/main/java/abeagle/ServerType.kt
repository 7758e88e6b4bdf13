package abeagle

/** The A/B server the debug screen picks (ABeagleServerPreference), kept by settings.AbeagleServerSetting. */
enum class ServerType {
    Production,
}
