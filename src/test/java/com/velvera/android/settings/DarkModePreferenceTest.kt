/*
 * Opens the dark-mode preference's dialog on an AppCompat-themed context, clicks the third row,
 * dismisses the dialog and drains the main looper. It then checks the stored setting, AppCompat's
 * default night mode and the preference summary.
 */
package com.velvera.android.settings

import android.view.ContextThemeWrapper
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import androidx.test.core.app.ApplicationProvider
import appearance.DarkModeSetting
import com.velvera.android.BuzzFeedApplication
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import android.os.Looper

/** Settings, dark mode: the row picked in the preference's dialog is stored, and applied when the dialog closes. */
@RunWith(RobolectricTestRunner::class)
class DarkModePreferenceTest {
    @Test fun pickedModeIsStoredAndApplied() {
        val app = ApplicationProvider.getApplicationContext<BuzzFeedApplication>()
        // AppCompat's AlertDialog requires an AppCompat theme, so the application context is
        // wrapped in Theme_AppCompat.
        val preference = DarkModePreference(ContextThemeWrapper(app, androidx.appcompat.R.style.Theme_AppCompat))
        preference.performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // Position 2 with id 2L is expected to store "2", to map to MODE_NIGHT_YES and to give the
        // summary "Dark".
        dialog.listView.performItemClick(null, 2, 2L)
        dialog.dismiss()
        // Runs the work posted on dismissal, so the mode has been applied before the asserts.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("2", DarkModeSetting(app).value)
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        assertEquals("Dark", preference.summary.toString())
    }
}
