/*
 * Checks how experiment assignments kept in the default shared preferences, under
 * VARIANT_KEY_PREFIX plus the experiment name, reach the shared ExperimentManager: syncExperiments
 * must run after the preference is committed before getExperiment or the home tabs reflect it. One
 * test shows an assignment changing the second home tab, one shows a variant the definition lacks
 * selecting nothing, and one shows a new manager given only the preferences still seeing the last
 * sync.
 */
package experiments

import android.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import app.settings.Edition
import app.tabs.CarouselItem
import app.tabs.TabConfigs
import app.welbevel.ExperimentManager
import com.velvera.android.BuzzFeedApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ExperimentFlagsTest {

    @Test
    fun assignedGiftGuideFlagSwapsTheShoppingTab() {
        val app = ApplicationProvider.getApplicationContext<BuzzFeedApplication>()
        val manager = ExperimentManager.getInstance()
        // The application's start loaded the defined experiments; none is assigned yet.
        val name = "shopping-latest-gift-guide-ANDROID-8471"
        // Before any assignment the experiment has no selected variant, and index 1 of the United
        // States home tabs is the shopping tab.
        assertNull(manager.getExperiment(name).selectedVariantName)
        assertEquals(CarouselItem.SHOPPING, TabConfigs.homeTabs(Edition.UNITED_STATES)[1])

        // commit writes at once, so the sync on the next line reads the new variant.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putString(ExperimentManager.VARIANT_KEY_PREFIX + name, "on").commit()
        manager.syncExperiments(app)
        assertEquals(CarouselItem.GIFT_GUIDE, TabConfigs.homeTabs(Edition.UNITED_STATES)[1])
    }

    @Test
    fun variantOutsideTheDefinitionSelectsNothing() {
        val app = ApplicationProvider.getApplicationContext<BuzzFeedApplication>()
        PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putString(ExperimentManager.VARIANT_KEY_PREFIX + "ad_density_v2_BF-16631", "enabled").commit()
        val manager = ExperimentManager.getInstance()
        manager.syncExperiments(app)
        // The stored value is not one of this experiment's defined variants, so syncing leaves the
        // selection null.
        assertNull(manager.getExperiment("ad_density_v2_BF-16631").selectedVariantName)
    }

    @Test
    fun startWithinTheCacheHourKeepsTheLastSync() {
        val app = ApplicationProvider.getApplicationContext<BuzzFeedApplication>()
        val prefs = PreferenceManager.getDefaultSharedPreferences(app)
        prefs.edit().putString(ExperimentManager.VARIANT_KEY_PREFIX + "ad_density_v2_BF-16631", "variant_1").commit()
        ExperimentManager.getInstance().syncExperiments(app)
        // The next process: the initializer only hands the manager its preferences.
        val restarted = ExperimentManager().apply { preferences = prefs }
        assertEquals("variant_1", restarted.getExperiment("ad_density_v2_BF-16631").selectedVariantName)
    }
}
