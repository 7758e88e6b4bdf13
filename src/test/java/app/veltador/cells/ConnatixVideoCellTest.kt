package app.veltador.cells

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import android.widget.FrameLayout
import androidx.activity.ComponentActivity
import com.quadator.connatixplayersdk.external.ElementsPlayer
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo

/** Video job: the detail page's video cell starts the in-tree player, which loads its page for the cell's video. */
@RunWith(RobolectricTestRunner::class)
class ConnatixVideoCellTest {

    @Test
    fun videoCellLoadsThePlayerPageForItsVideo() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val connectivity = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
            ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        val presenter = com.velvera.android.detail.buzz.ItemStateFactoryLambda()
        val parent = FrameLayout(activity).also { activity.setContentView(it) }
        val holder = presenter.createViewHolder(parent)
        parent.addView(holder.composeView)

        presenter.bind(holder, ConnatixVideoCellModel("video-42", "https://img.example/v.jpg", "Puppies"))
        shadowOf(Looper.getMainLooper()).idle()

        val player = findPlayer(holder.composeView)
        assertNotNull("the cell shows the player", player)
        val page = shadowOf(player!!.playerWebView).let { web ->
            val deadline = System.currentTimeMillis() + 5000
            while (web.lastLoadDataWithBaseURL == null && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(20)
            }
            web.lastLoadDataWithBaseURL
        }
        assertNotNull("player page loaded", page)
        assertTrue(page.data.contains("video-42"))
    }

    private fun findPlayer(view: android.view.View): ElementsPlayer? = when (view) {
        is ElementsPlayer -> view
        is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findPlayer(view.getChildAt(it)) }
        else -> null
    }
}
