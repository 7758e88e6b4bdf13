package com.google.android.gms.internal.play_billing

import app.analytics.GaClient
import app.events3.ScreenInfoHandler
import com.velvera.common.analytics.subscriptions.ScreenInfo
import events.EventObservable
import events.EventWrapper

/**
 * The screens' Google Analytics wiring that callers reach under this (minified) name.
 * Not the billing SDK: the app's own function.
 */
object s6_2 {
    /** Sends each screen view of [screenViews] to [gaClient] as a view of the screen [info] names. */
    @JvmStatic
    fun a(screenViews: EventObservable<*>, gaClient: GaClient, info: ScreenInfo): EventWrapper {
        val handler = ScreenInfoHandler(gaClient, info)
        return screenViews.subscribe(EventWrapper { handler(it!!) })
    }
}
