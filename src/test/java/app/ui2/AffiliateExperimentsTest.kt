/*
 * Checks that a shopping experiment variant, stored in the default preferences and synced into
 * ExperimentManager, appears in the subtag that AffiliateLinks adds to a product link.
 */
package app.ui2

import android.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import app.welbevel.ExperimentManager
import com.velvera.android.BuzzFeedApplication
import com.velvera.commonutils.AffiliateLinks
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AffiliateExperimentsTest {

    @After
    fun clearAssignments() {
        // The assignment lives in the default preferences and in the singleton manager, so both
        // are cleared and re-synced after each test.
        val app = ApplicationProvider.getApplicationContext<BuzzFeedApplication>()
        PreferenceManager.getDefaultSharedPreferences(app).edit().clear().commit()
        ExperimentManager.getInstance().syncExperiments(app)
    }

    @Test
    fun assignedShoppingExperimentGoesIntoAffiliateLinks() {
        val app = ApplicationProvider.getApplicationContext<BuzzFeedApplication>()
        // The input subtag has six fields. The expected output changes the fourth from apps to
        // andr, then appends the passed 12, the experiment pair and two zeros.
        val link = "https://www.amazon.com/dp/B0001?tag=t&ascsubtag=0,0,0,apps,0,0"
        PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putString(ExperimentManager.VARIANT_KEY_PREFIX + "shopping-preference-ANDROID-8818", "control").commit()
        // The application's start registered the experiments callback, which the sync calls.
        ExperimentManager.getInstance().syncExperiments(app)
        // id:variant of the shopping experiment ("control" is its second variant).
        assertEquals("0,0,0,andr,0,0,12,0:2,0,0", subtag(AffiliateLinks.addShoppingData(link, "12")))
    }

    /**
     * Returns null when the link has no ascsubtag parameter.
     */
    private fun subtag(link: String) = link.toHttpUrl().queryParameter("ascsubtag")
}
