package app.consent.gdpr

import android.content.SharedPreferences
import android.view.View
import app.payloads.ParamList
import com.velvera.common.analytics.data.ItemType
import com.velvera.common.analytics.data.UnitType
import com.velvera.common.analytics.subscriptions.ItemData
import com.velvera.common.analytics.subscriptions.UnitData
import com.velvera.consent.gdpr.activity.GDPRPrivacyPolicyActivity
import com.google.android.gms.internal.measurement.b9_2
import logging.Logger2
import preferences.ConsentPreferences

class GdprAcceptClickListener(val activity: GDPRPrivacyPolicyActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        val subject = activity.subject
        val params = ParamList()
        params.add(activity.contextData)
        params.add(UnitData(UnitType.consent, "main"))
        params.add(ItemData(ItemType.button, ""))
        // This call runs before the try block, so an error while saving consent never stops it.
        b9_2.r(subject, params)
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
