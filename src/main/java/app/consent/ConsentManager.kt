/*
 * Keeps a process-wide consent state and derives from it whether ad targeting is allowed. When
 * targeting is not allowed, it wipes the APS SDK's stored preferences and its cached client config
 * file.
 */
package app.consent

import com.amazon.device.ads.AdRegistration
import com.amazon.device.ads.DtbSharedPreferences
import java.io.File

object ConsentManager {
    val CONSENT_KEYS = setOf("IABTCF_TCString", "IABTCF_gdprApplies")
    var consentGiven: Boolean = false

    var overrideConsent: Boolean? = null
    val consentData = ActivityCallbacksAdapter()
    val observer = DetailViewModel(this)

    /**
     * An override of true forces consent. An override of false or null falls through to
     * consentData's user flag or its own hasConsent.
     */
    val hasConsent: Boolean
        get() { return if (overrideConsent == true) true else (consentData.user?.equals(true) == true || consentData.hasConsent ) }

    /**
     * Without consent this yields true; with consent it follows consentGranted.
     */
    val isTargetingAllowed: Boolean
        get() = if (hasConsent) consentData.consentGranted else true

    // Drops the stored APS data and its cached config file when targeting is not allowed.
    fun clearConfigFile() {
        if (!isTargetingAllowed) {
            DtbSharedPreferences.clearStorage()
            AdRegistration.getContext()?.filesDir?.let {
                File(it.absolutePath + "/config/aps_mobile_client_config.json").apply {
                    if (exists()) { delete() }
                }
            }
        }
    }
}
