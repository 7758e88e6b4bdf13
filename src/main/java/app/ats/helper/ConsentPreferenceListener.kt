/*
 * Reacts to changes in the consent keys of shared preferences by comparing the values cached in
 * AtsManagerHelper.consentStrings with the newly stored ones, updating the cache, and resetting
 * the SDK when the consent outcome differs. For vendor/purpose and US privacy keys only a flip in
 * the computed consent counts, while for the GPP key any change in the string counts.
 */
package app.ats.helper

import android.content.SharedPreferences
import app.logging2.ConsentKeys
import app.logging2.logFine

/**
 * A listener that reacts to changes in SharedPreferences related to user consent.
 *
 * This class listens for changes in consent-related preferences, such as IAB TCF and IAB US
 * Privacy strings. If the consent string changes, it triggers the reset of the SDK and
 * reinitialization based on the new consent values.
 */
class ConsentPreferenceListener : SharedPreferences.OnSharedPreferenceChangeListener {
  override fun onSharedPreferenceChanged(preferences: SharedPreferences?, key: String?) {
    var consentChanged = false

    // Keys outside ConsentKeys.ALL are ignored, so unrelated preference writes never trigger a
    // reset.
    if (key in ConsentKeys.ALL) {
      when (key) {
        "IABTCF_VendorConsents",
        "IABTCF_PurposeConsents" -> {
          val consentStrings = AtsManagerHelper.consentStrings
          // With no cached consent strings nothing is compared or stored, and consentChanged stays
          // false.
          if (consentStrings != null) {
            val vendorString =
              AtsManagerHelper.preferenceStore?.let {
                it.defaultPreferences?.getString("IABTCF_VendorConsents", null)
              }
            val purposeString =
              AtsManagerHelper.preferenceStore?.let {
                it.defaultPreferences?.getString("IABTCF_PurposeConsents", null)
              }
            // The old result must be computed before the cached strings are overwritten below,
            // otherwise old and new would always match.
            val hadConsent =
              consentStrings.hasGdprConsent(
                consentStrings.iabVendorString,
                consentStrings.iabPurposeString
              )
            val hasConsent = consentStrings.hasGdprConsent(vendorString, purposeString)
            consentStrings.iabVendorString = vendorString
            consentStrings.iabPurposeString = purposeString
            // For example, if the vendor string changes but hasGdprConsent returns true both
            // before and after, no reset happens.
            consentChanged = hadConsent != hasConsent
          }
        }
        "IABUSPrivacy_String" -> {
          val consentStrings = AtsManagerHelper.consentStrings
          if (consentStrings != null) {
            val ccpaString =
              AtsManagerHelper.preferenceStore?.let {
                it.defaultPreferences?.getString("IABUSPrivacy_String", null)
              }
            val hadConsent = consentStrings.hasUspConsent(consentStrings.ccpaString)
            val hasConsent = consentStrings.hasUspConsent(ccpaString)
            consentStrings.ccpaString = ccpaString
            consentChanged = hadConsent != hasConsent
          }
        }

        "IABGPP_HDR_GppString" -> {
          val consentStrings = AtsManagerHelper.consentStrings
          if (consentStrings != null) {
            val gppString =
              AtsManagerHelper.preferenceStore?.let {
                it.defaultPreferences?.getString("IABGPP_HDR_GppString", null)
              }
            // A null-safe comparison, so a change from null to a value, or the reverse, counts as
            // a change.
            val unchanged = gppString.equals(consentStrings.gppString)
            consentStrings.gppString = gppString
            consentChanged = !unchanged
          }
        }
      }

      if (consentChanged) {
        // The reset happens first; initialize runs only when a configuration is cached, otherwise
        // the SDK stays reset.
        AtsManagerHelper.resetSdk()

        AtsManagerHelper.configuration?.let {
          AtsManagerHelper.initialize(it, ReinitializationCallback())
        }
        logFine(
          AtsManagerHelper,
          "User consent has been changed. SDK is automatically reinitialized."
        )
      }
    }
  }
}
