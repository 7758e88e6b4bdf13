package app.analytics2

import app.analytics.GaClient
import app.events3.ScreenInfoHandler
import com.velvera.common.analytics.subscriptions.ScreenInfo
import events.EventObservable
import events.EventWrapper

/** The screens' Google Analytics wiring. */
object GaScreenEvents {
    /** Sends each screen view of [screenViews] to [gaClient] as a view of the screen [info] names. */
    @JvmStatic
    fun sendScreenViews(screenViews: EventObservable<*>, gaClient: GaClient, info: ScreenInfo): EventWrapper {
        val handler = ScreenInfoHandler(gaClient, info)
        return screenViews.subscribe(EventWrapper { handler(it!!) })
    }
}
