package app.inappmessage3

import android.webkit.JavascriptInterface
import com.pritevan.feature.inappmessage.ui.banner.InAppMessageBannerView
import com.pritevan.feature.inappmessage.ui.banner.a_2
import com.google.android.gms.internal.play_billing.h7_2
import pu.d_2

/**
 * InAppMessageJsBridge is a JS interface that allows us to receive events from the in-app message directly in the
 * host application.
 * By embedding this interface into the in-app message web app view, we're able to send events from there
 * to Android app and keep track of specific responses to the app usage.
 *
 * @property banner reference to the [InAppMessageBannerView] object.
 */
class InAppMessageJsBridge(
    private val banner: InAppMessageBannerView,
) {
    /**
     * The `@JavascriptInterface` annotation designates methods that are accessible through the JavaScript interface of
     * the web view.
     * It means that these methods can be invoked directly from the JavaScript code running within the embedded
     * WebView.
     */
    @JavascriptInterface
    fun actionClick(url: String?, customId: String?) {
        // A click with neither url nor customId counts as no action. Nothing is reported, but
        // listener.b and h7_2.c still run.
        val hasNoAction = url == null && customId == null
        // This throws ClassCastException if the banner's b is not an a_2.
        val listener = banner.b as a_2
        if (!hasNoAction) {
            val messageId = banner.a.a
            listener.d.g(messageId)
            if (url != null) {
                if (i9.a_2.c == null) {
                    i9.a_2.c = i9.a_2()
                }
                i9.a_2.c as i9.a_2
                i9.a_2.a(url)
            }
            if (customId != null) {
                listener.d.d(customId, null)
            }
        }
        listener.b(hasNoAction, false)
        h7_2.c(d_2(banner, 1))
    }

    /**
     * crdlEventWithProperties reports a custom event together with its JSON properties.
     */
    @JavascriptInterface
    fun crdlEventWithProperties(customId: String?, jsonObjectProperties: String) {
        // Without a customId this call does nothing at all, unlike actionClick, which always
        // reaches listener.b.
        if (customId != null) {
            val messageId = banner.a.a
            val listener = banner.b as a_2
            listener.d.g(messageId)
            val properties = zb.d_2.c(jsonObjectProperties)
            listener.d.d(customId, properties)
            if (j8.d_2.W == null) {
                j8.d_2.W = j8.d_2()
            }
            j8.d_2.W as j8.d_2
            listener.b(false, false)
            h7_2.c(d_2(banner, 1))
        }
    }

    /**
     * getContentHeight is called once the message content height is calculated.
     *
     * @param height The calculated height in Dp.
     */
    @JavascriptInterface
    fun getContentHeight(height: Double) {
        // Converts dp to pixels by screen density. For example, 100 dp at density 2.0 gives 200
        // px.
        InAppMessageBannerView.a(banner, height * banner.c.d.resources.displayMetrics.density)
    }
}
