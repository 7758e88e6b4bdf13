package app.events2

import com.pritevan.feature.sendevent.EventSenderService

/** Schedules the next send of the cached events on the event service, the SDK's flush interval from now. */
fun EventSenderService.LocalBinder.bindService() {
    val configuration = cordial2.CordialService.instance ?: return
    val interval = configuration.flushInterval ?: return
    handler?.postDelayed({
        configuration.injection.sessionTracker().sdk.flushEvents(FlushReason.SCHEDULED)
    }, interval * 1000L)
}
