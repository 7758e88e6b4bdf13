package androidx.media3.common

import androidx.preference.Preference
import com.velvera.android.settings.SettingsFragment

/** The settings screen's sign-in row: opens sign-in. */
class h_2(private val fragment: SettingsFragment) : Preference.OnPreferenceClickListener {
    override fun onPreferenceClick(preference: Preference): Boolean {
        fragment.launchSignIn()
        return true
    }
}
