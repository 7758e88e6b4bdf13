package app.messaging

import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import app.welnotec.WelnoTecState
import com.pritevan.feature.inappmessage.ui.activity.InAppMessageActivity
import inappmodel.InAppMessageProperties
import inappmodel.MessageType
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * In-app messages: a shown message, opened as InAppMessageMapper opens it, closes on a click on the dimmed
 * backdrop around its card (the first commit's app.ui.MultiClickListener), and the SDK may fetch the next one.
 */
@RunWith(RobolectricTestRunner::class)
class InAppMessageCloseTest {
    @Test fun backdropClickClosesMessage() {
        val message = InAppMessageProperties("msg-2", MessageType.IN_APP, null, 0L, null, null)
            .also { it.html = "<p>Which season are you?</p>" }
        val intent = Intent(ApplicationProvider.getApplicationContext(), InAppMessageActivity::class.java)
            .putExtra(InAppMessageActivity.EXTRA_MESSAGE, message)
        val screen = Robolectric.buildActivity(InAppMessageActivity::class.java, intent).setup().get()
        WelnoTecState.fetchInProgress.set(true)
        assertFalse(screen.isFinishing)

        screen.binding.container.performClick()

        assertTrue(screen.isFinishing)
        assertFalse(WelnoTecState.fetchInProgress.get())
    }
}
