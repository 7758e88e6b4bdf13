package app.consent.gdpr

import android.content.SharedPreferences
import android.view.View
import com.velvera.consent.gdpr.activity.GDPRPrivacyPolicyActivity
import logging.Logger2
import preferences.ConsentPreferences

class GdprAcceptClickListener(val activity: GDPRPrivacyPolicyActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        // This call runs before the try block, so an error while saving consent never stops it.
        activity.onOkClicked()
        try {
            // Errors here, including a failed cast, are only logged, so the activity stays open if
            // saving or navigation fails.
            val prefs = ConsentPreferences(activity).sharedPreferences.value as SharedPreferences

            // the user has consented, save the flag and the policy version
            prefs.edit()
                .putBoolean("PRIVACY_POLICY_KEY", true)
                .putInt("VERSION_KEY", 1)
                .apply()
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
