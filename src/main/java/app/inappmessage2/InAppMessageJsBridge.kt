/*
 * Exposes methods to the in-app message page's JavaScript, which WebView runs on its own
 * background thread. Clicks and events first set the shown message's mcId on the API, then track
 * the deep link or event. getContentHeight turns the page height that the WebView client requests
 * into a clamped card height in pixels and passes a CardLayoutUpdater to h7_2.c.
 */
package app.inappmessage2

import android.webkit.JavascriptInterface
import app.inappmodel.DisplayType
import app.utils.AttributesJson
import com.pritevan.feature.inappmessage.ui.activity.InAppMessageActivity
import com.google.android.gms.internal.play_billing.h7_2
import cordial.CordialDeepLinkHandler
import cordial.inappmessage.layout.CardLayoutUpdater
import cordial2.CordialService

class InAppMessageJsBridge(val activity: InAppMessageActivity) {
    @JavascriptInterface
    fun actionClick(deepLink: String?, eventName: String?) {
        // With neither a deep link nor an event, loading is switched on and nothing is tracked;
        // otherwise loading is cleared first.
        val isLoading = deepLink == null && eventName == null
        activity.setLoading(isLoading)
        if (!isLoading) {
            val message = activity.inAppMessage
            val cordialApi = activity.cordialApi
            if (message != null) {
                cordialApi.updateMcId(message.mcId)
            }
            if (deepLink != null) {
                if (CordialDeepLinkHandler.instance == null) {
                    CordialDeepLinkHandler.instance = CordialDeepLinkHandler()
                }
                CordialDeepLinkHandler.trackDeepLink(deepLink)
            }
            if (eventName != null) {
                cordialApi.trackEvent(eventName, null)
            }
        }
    }

    @JavascriptInterface
    fun crdlEventWithProperties(eventName: String?, jsonObjectProperties: String) {
        // A null event name returns before loading is cleared.
        if (eventName == null) {
            return
        }
        val message = activity.inAppMessage
        val cordialApi = activity.cordialApi
        if (message != null) {
            cordialApi.updateMcId(message.mcId)
        }

        val attributes = AttributesJson.parseAttributes(jsonObjectProperties)
        cordialApi.trackEvent(eventName, attributes)
        if (CordialService.instance == null) {
            CordialService.instance = CordialService()
        }
        activity.setLoading(false)
    }

    @JavascriptInterface
    fun getContentHeight(contentHeight: Double) {
        val activity = this.activity
        val density = activity.binding.webView.resources.displayMetrics.density
        // Converts CSS pixels to device pixels: 200 at density 2.5 gives 500.
        var cardHeight = contentHeight * density
        val message = activity.inAppMessage
        if (message == null) {
            return
        }
        val parentHeight = activity.binding.container.height
        // rect top and bottom are percentages of the parent height: a parent of 2000 with 10 and
        // 10 allows 1600, and the minimum below is 16%, or 320.
        val verticalConstraint = parentHeight - parentHeight * (message.rect.top + message.rect.bottom) / 100
        val minHeight = (parentHeight * 16 / 100).toDouble()
        val displayType = activity.inAppMessage?.displayType
        if (displayType == DisplayType.FULLSCREEN) {
            cardHeight = parentHeight.toDouble()
        } else if (cardHeight < minHeight) {
            cardHeight = minHeight
        } else if (cardHeight > verticalConstraint) {
            cardHeight = verticalConstraint.toDouble()
        }
        val finalCardHeight = cardHeight
        h7_2.c(CardLayoutUpdater(activity, message, finalCardHeight))
    }
}
