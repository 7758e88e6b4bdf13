// Stand-in for the consent SDK's class of this name (no consent server here): only the members the app's code calls.
package com.lansano.otpublishers.headless.Public.DataModel

/** What the consent SDK is started with (the consent SDK's public API). */
class OTSdkParams private constructor(val uxParams: OTUXParams?) {

    class SdkParamsBuilder private constructor() {
        private var uxParams: OTUXParams? = null

        fun setOTUXParams(params: OTUXParams): SdkParamsBuilder = apply { uxParams = params }

        fun build(): OTSdkParams = OTSdkParams(uxParams)

        companion object {
            @JvmStatic
            fun newInstance(): SdkParamsBuilder = SdkParamsBuilder()
        }
    }
}
