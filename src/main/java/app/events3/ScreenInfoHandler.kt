/*
 * Reports a screen view for each message by wrapping the configured screen in a
 * CastAnalyticsCallback and passing it to the client's trackScreen.
 */
package app.events3

import app.analytics.GaClient
import app.payloads.NoOpObserver
import app.tracking.CastAnalyticsCallback
import com.velvera.common.analytics.subscriptions.ScreenInfo

internal class ScreenInfoHandler(private val dispatcher: GaClient, private val screenInfo: ScreenInfo) :
    Function1<Any, Unit> {
    override fun invoke(message: Any) {
        // Any message that is not a NoOpObserver makes this cast throw.
        val event = message as NoOpObserver
        val callback = CastAnalyticsCallback(screenInfo.screen)
        dispatcher.trackScreen(callback)
    }
}
