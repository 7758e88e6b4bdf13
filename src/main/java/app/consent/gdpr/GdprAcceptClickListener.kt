package app.consent.gdpr

import android.view.View
import com.velvera.consent.gdpr.activity.GDPRPrivacyPolicyActivity
import com.velvera.consent.lgpd.LgpdConsentSaver
import logging.Logger2

class GdprAcceptClickListener(val activity: GDPRPrivacyPolicyActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        // This call runs before the try block, so an error while saving consent never stops it.
        activity.onOkClicked()
        try {
            // Errors here are only logged, so the activity stays open if saving or navigation
            // fails.
            // the user has consented, save the flag and the policy version
            LgpdConsentSaver(activity).saveConsent()
            // When reached from the debug settings screen, nothing new is started and the screen
            // just finishes.
            if (activity.intentClassName != "com.velvera.consent.gdpr.activity.DebugSettingsActivity") {
                activity.startActivity(activity.buildIntent())
            }
            activity.finish()
        } catch (e: Exception) {
            Logger2.logError(e, "Error finishing GDPR activity")
        }
    }
}
