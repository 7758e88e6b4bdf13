/*
 * Holds one consent SDK instance, built lazily from the application, along with fixed UX
 * parameters and a dark-mode configuration. Callers get the instance through getSdk, which Java
 * sees as getSdkInstance, or ask hasConsentForSdk whether a given SDK id has consent.
 */
package app.consent2

import com.velvera.android.BuzzFeedApplication
import com.lansano.otpublishers.headless.Public.DataModel.OTConfiguration
import com.lansano.otpublishers.headless.Public.DataModel.OTSdkParams
import com.lansano.otpublishers.headless.Public.DataModel.OTUXParams
import com.lansano.otpublishers.headless.Public.OTPublishersHeadlessSDK

class OneTrustConsentManager(
    private val application: BuzzFeedApplication?,
    private val appId: String
) {

    /**
     * The SDK is created on first access, not when the manager is constructed. The nullable
     * application is passed through unchanged.
     */
    private val sdk by lazy {
        OTPublishersHeadlessSDK(application)
    }

    private val sdkParams = OTSdkParams.SdkParamsBuilder
        .newInstance()
        .setOTUXParams(
            OTUXParams.OTUXParamsBuilder
                .newInstance()
                .setOTSDKTheme("OT_THEME_APP_COMPACT_LIGHT_NO_ACTION_BAR")
                .build()
        )
        .build()

    val sdkConfiguration = OTConfiguration.OTConfigurationBuilder
        .newInstance()
        .shouldEnableDarkMode("true")
        .build()

    @JvmName("getSdkInstance")
    fun getSdk() = sdk

    /**
     * Any status other than 0 counts as consent. A status of 1 gives true, and 0 gives false.
     */
    fun hasConsentForSdk(id: String?) = getSdk().getConsentStatusForSDKId(id) != 0


}
