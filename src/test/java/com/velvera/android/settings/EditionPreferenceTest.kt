/*
 * Chooses the UK edition by its index in the preference's values through the dialog's click
 * listener. It checks that the app container's edition and the preference summary both follow.
 */
package com.velvera.android.settings

import androidx.test.core.app.ApplicationProvider
import app.providers.EditionSelectListener
import app.settings.Edition
import com.velvera.android.AppContainer
import com.velvera.android.BuzzFeedApplication
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Settings, edition: the row picked in the edition dialog becomes the app's edition and the summary. */
@RunWith(RobolectricTestRunner::class)
class EditionPreferenceTest {
    @Test fun pickedEditionIsTheAppsEdition() {
        val app = ApplicationProvider.getApplicationContext<BuzzFeedApplication>()
        val preference = EditionPreference(app)
        // editionValues and editionEntries are parallel: the index of "en-uk" in one picks the
        // matching label in the other. indexOf gives -1 if the value is missing.
        val uk = preference.editionValues.indexOf("en-uk")
        // The listener is called straight with a null dialog and the row index, with no dialog
        // shown.
        EditionSelectListener(preference).onClick(null, uk)
        assertEquals(Edition.UNITED_KINGDOM, AppContainer.instance.edition)
        assertEquals(preference.editionEntries[uk], preference.summary.toString())
    }
}
