/*
 * Lays out a banner's card and web view inside its container when invoked. Margins are
 * percentages: left and right are taken of the screen width, top and bottom of the container
 * height. The edge the banner is anchored to keeps its own margin, while the opposite edge takes
 * whatever remains after the offset. The web view's initial zoom then shrinks to match the width
 * left between the side margins.
 */
package app.inappmessage4

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.carousel.CarouselLoader
import app.inappmessage.model.InAppMessageType
import com.pritevan.feature.inappmessage.ui.banner.InAppMessageBannerView

class BannerLayoutUpdater (
    val bannerView: InAppMessageBannerView,
    val offsetPercent: Int)
    : () -> Unit {

    override fun invoke() {

        val binding = bannerView.c
        val context = bannerView.context
        val screenWidth = CarouselLoader.getScreenWidth(context)
        val containerHeight = binding.container.height
        val appliedOffset = offsetPercent

        val isUpPosition = bannerView.a.type == InAppMessageType.BANNER_UP
        val paddingSettings = bannerView.a.margins
        // For BANNER_UP with top 5, bottom 10 and offset 30, top is 5 and bottom is 100-30-5 = 65,
        // so the card covers 30 percent of the height. BANNER_BOTTOM with the same values gives
        // top 60 and bottom 10.
        val topPercent = if (isUpPosition) paddingSettings.top else 100-appliedOffset-paddingSettings.bottom
        val bottomPercent = if (bannerView.a.type == InAppMessageType.BANNER_BOTTOM) paddingSettings.bottom else 100-appliedOffset-paddingSettings.top

        // Calculate pixel values
        val topPx = (containerHeight * topPercent) / 100
        val leftPx = (screenWidth * paddingSettings.left) / 100
        val bottomPx = (containerHeight * bottomPercent) / 100
        val rightPx = (screenWidth * paddingSettings.right) / 100

        // Update Card Layout
        val cardLayoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT).apply {
            setMargins(leftPx, topPx, rightPx, bottomPx)
        }
        binding.cardView.apply {
            layoutParams = cardLayoutParams
            visibility = View.VISIBLE
        }

        // Update WebView Layout
        val webLayoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        binding.webView.layoutParams = webLayoutParams

        // Apply Zoom logic based on calculated margins
        val safeAreaWidth = screenWidth - leftPx - rightPx
        // On a 1080 px screen with 5 percent side margins (54 px each), the zoom is 972*100/1080 =
        // 90, an initial scale of 90 percent.
        val dynamicZoom = (safeAreaWidth * 100) / CarouselLoader.getScreenWidth(bannerView.context)
        binding.webView.setInitialScale(dynamicZoom)

        binding.cardView.cardElevation = 8f
    }
}
