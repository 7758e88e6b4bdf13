// Stand-in for the consent SDK's class of this name (no consent server here): only the members the app's code calls.
package com.lansano.otpublishers.headless.Public.DataModel

/** How the consent SDK's screens look (the consent SDK's public API). */
class OTConfiguration private constructor(val isDarkModeEnabled: Boolean) {

    class OTConfigurationBuilder private constructor() {
        private var darkMode = false

        /** "true" lets the screens follow the system's dark mode. */
        fun shouldEnableDarkMode(enabled: String): OTConfigurationBuilder = apply { darkMode = enabled.toBoolean() }

        fun build(): OTConfiguration = OTConfiguration(darkMode)

        companion object {
            @JvmStatic
            fun newInstance(): OTConfigurationBuilder = OTConfigurationBuilder()
        }
    }
}
