package com.google.android.gms.internal.ads

/** Observer delegate handed to the OM SDK's volume observer; kind tells which one. */
class mn0(val kind: Int) {
    companion object {
        /** Sends each screen view of [screenViews] to Nielsen (the screen branch of [app.analytics4.GameAnalyticsListener]). */
        @JvmStatic
        internal fun q(screenViews: events.EventObservable<*>, client: app.nielsen.NielsenClient): events.EventWrapper {
            val listener = app.analytics4.GameAnalyticsListener(client, 1)
            return screenViews.subscribe(events.EventWrapper { listener(it!!) })
        }
    }
}
