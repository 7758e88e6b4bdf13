/*
 * Sizes an in-app message card and its web view to the current screen, as a callable meant to run
 * once the content frame has a height. Side margins are percentages of screen width taken from the
 * message rect. The web view's initial zoom shrinks to the width left between those margins.
 */
package cordial.inappmessage.layout

import android.view.Gravity
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.cardview.widget.CardView
import app.carousel.CarouselLoader
import com.pritevan.feature.inappmessage.ui.activity.InAppMessageActivity
import inappmodel.InAppMessageProperties as InAppMessage

/**
 * Positions the card with horizontal margins relative to the screen width and
 * vertical margins that center [verticalOffset] within the frame height.
 */
internal class CardLayoutUpdater(
    private val activity: InAppMessageActivity,
    private val layoutConfig: InAppMessage,
    private val verticalOffset: Double
) : () -> Unit {

    override fun invoke() {
        val binding = activity.binding
        val screenWidth = CarouselLoader.getScreenWidth(activity)
        // This is zero until the frame is laid out. If verticalOffset exceeds it, the vertical
        // margins become negative.
        val screenH = binding.contentFrame.height
        val marginHorizontal = screenWidth * layoutConfig.rect.left / 100
        val marginRight = screenWidth * layoutConfig.rect.right / 100
        // For example, a frame height of 1000 and an offset of 600 give 200 at the top and 200 at
        // the bottom.
        val marginVertical = ((screenH - verticalOffset) / 2).toInt()

        val frameLayoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        )
        frameLayoutParams.gravity = Gravity.CENTER
        frameLayoutParams.setMargins(marginHorizontal, marginVertical, marginRight, marginVertical)

        val card: CardView = binding.card
        card.layoutParams = frameLayoutParams
        val lp = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        )
        val webView: WebView = binding.webView
        webView.layoutParams = lp
        // This is the percent of screen width left for content. For example, a width of 1080 with
        // left and right values of 10 gives (1080 - 108 - 108) * 100 / 1080 = 80.
        val initialScale = (screenWidth - marginHorizontal - marginRight) * 100 / CarouselLoader.getScreenWidth(activity)
        webView.setInitialScale(initialScale)
        card.cardElevation = 8F
    }
}
