package app.image

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.bumptech.glide.Glide
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The image cells cast `Glide.with(context)` to the app's request manager and chain its builders. */
@RunWith(RobolectricTestRunner::class)
class GlideRequestManagerTest {
    @Test fun glideHandsOutTheAppsRequestManager() {
        val manager = Glide.with(ApplicationProvider.getApplicationContext<Context>()) as GlideRequestManager
        assertTrue(manager.load("http://localhost/a.jpg").applyShimmerPlaceholder() is GlideRequestBuilder<*>)
    }
}
