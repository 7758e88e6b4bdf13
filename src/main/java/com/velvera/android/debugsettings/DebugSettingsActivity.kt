package com.velvera.android.debugsettings

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.preference.PreferenceFragmentCompat
import app.dialog.ConfirmationDialogTagListener
import com.velvera.android.R

/**
 * The debug settings screen that SettingsActivity opens from its debug menu item: the debug preferences of
 * com.velvera.android.settings.debug (R.xml.preference_debug_settings), in the layout SettingsActivity shares.
 */
class DebugSettingsActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_debug_settings)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // The rating prompt row's confirmations get their buttons' listeners by tag
        supportFragmentManager.registerFragmentLifecycleCallbacks(ConfirmationDialogTagListener(), false)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(R.id.fragment_container, DebugSettingsFragment()).commit()
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    /** The debug preferences. */
    class DebugSettingsFragment : PreferenceFragmentCompat() {
        override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
            setPreferencesFromResource(R.xml.preference_debug_settings, rootKey)
        }
    }
}
