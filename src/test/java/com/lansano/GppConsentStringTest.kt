/*
 * Writes server data and a consent status into the headless SDK's preferences file, then runs
 * UtahGppTemplate. It reads the GPP string that the template stores under IABGPP_11_String in the
 * default preferences.
 */
package com.lansano

import android.content.Context
import android.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import com.lansano.otpublishers.headless.gpp.templates.UtahGppTemplate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GppConsentStringTest {
    private val app = ApplicationProvider.getApplicationContext<Context>()
    private val sdkPrefs = app.getSharedPreferences(
        "com.lansano.otpublishers.headless.preferenceOTT_DEFAULT_USER", Context.MODE_PRIVATE)

    /**
     * Both tests share this consent status, so only the server data differs between them. commit()
     * writes synchronously, before the template runs.
     */
    private fun store(serverData: String) = sdkPrefs.edit()
        .putString("OT_GPP_SERVER_DATA", serverData)
        // Sale of data refused, targeted ads accepted.
        .putString("OT_CONSENT_STATUS", """{"C1":0,"C2":1}""")
        .commit()

    @Test
    fun utahStringFollowsTheUsersChoices() {
        store("""{"categoryIds":{"salePI":"C1","targetedAd":"C2"},"general":{}}""")
        UtahGppTemplate(app).saveUtahString()
        // Version 1; sharing and targeting notices given; sale opted out, targeting not;
        // no sensitive data; not MSPA-covered.
        assertEquals("BRGAAAg",
            PreferenceManager.getDefaultSharedPreferences(app).getString("IABGPP_11_String", null))
    }

    @Test
    fun disabledSectionWritesNoString() {
        // Listing UCPA in disabledSections makes the template store no string, so the key reads as
        // null.
        store("""{"categoryIds":{"salePI":"C1"},"disabledSections":["UCPA"]}""")
        UtahGppTemplate(app).saveUtahString()
        assertNull(PreferenceManager.getDefaultSharedPreferences(app).getString("IABGPP_11_String", null))
    }
}
