package app.logging2

import app.preferences.PreferenceStore

/**
 * The IAB consent strings read when the SDK started (kept so a change can be noticed) and the
 * rules that turn them into a consent decision.
 */
class ConsentStrings(
    var ccpaString: String?,
    var iabPurposeString: String?,
    var iabVendorString: String?,
    var gppString: String?,
    val preferenceStore: PreferenceStore?,
) {
    /**
     * TCF: purpose 1 (store and access information on a device) must be consented and at least
     * one vendor must hold consent.
     */
    fun hasGdprConsent(vendorConsents: String?, purposeConsents: String?): Boolean =
        purposeConsents?.firstOrNull() == '1' && vendorConsents?.contains('1') == true

    /** US privacy string "1YNN": the third character 'Y' means the user opted out of the sale. */
    fun hasUspConsent(usPrivacy: String?): Boolean =
        usPrivacy != null && usPrivacy.length == 4 && usPrivacy[2].uppercaseChar() != 'Y'

    /** True when any of the given GPP keys is stored. */
    fun hasGppFields(keys: MutableList<String>): Boolean {
        val prefs = preferenceStore?.defaultPreferences ?: return false
        return keys.any { prefs.contains(it) }
    }
}
