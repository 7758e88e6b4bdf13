// Stand-in for the consent SDK's class of this name (no consent server here): only the members the app's code calls.
package com.lansano.otpublishers.headless.Public.DataModel

/** The theme of the consent SDK's screens (the consent SDK's public API). */
class OTUXParams private constructor(val theme: String?) {

    class OTUXParamsBuilder private constructor() {
        private var theme: String? = null

        fun setOTSDKTheme(theme: String): OTUXParamsBuilder = apply { this.theme = theme }

        fun build(): OTUXParams = OTUXParams(theme)

        companion object {
            @JvmStatic
            fun newInstance(): OTUXParamsBuilder = OTUXParamsBuilder()
        }
    }
}
