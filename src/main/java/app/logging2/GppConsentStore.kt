package app.logging2

import app.preferences.PreferenceStore

/** Reads the consent strings the envelope requests carry from the default preferences. */
class GppConsentStore(private val store: PreferenceStore?) {
    val gppString: String? get() = store?.defaultPreferences?.getString("IABGPP_HDR_GppString", null)

    /** The first applicable GPP section id ("7_8" gives 7), or null. */
    val gppSid: Int? get() = store?.defaultPreferences?.getString("IABGPP_GppSID", null)
        ?.split("_")?.firstOrNull()?.toIntOrNull()

    val tcString: String? get() = store?.defaultPreferences?.getString("IABTCF_TCString", null)

    val uspString: String? get() = store?.defaultPreferences?.getString("IABUSPrivacy_String", null)
}
