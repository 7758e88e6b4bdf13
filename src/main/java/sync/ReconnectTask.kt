package sync

import app.cordial8.CordialDependencies
import app.events2.FlushReason

/** What the messaging SDK does when the network comes back (NetworkMonitor): it sends the events it cached meanwhile. */
class ReconnectTask(private val dependencies: CordialDependencies) : Runnable {
    override fun run() = dependencies.sdk.flushEvents(FlushReason.CONNECTION_RESTORED)
}
