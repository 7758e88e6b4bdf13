package helpers

import android.content.Context

/**
 * Installs the Play services security provider for [context] and tells [callback] the outcome.
 * Play services are not on this device, so the install always fails with [SERVICE_MISSING].
 */
class EventTask(private val context: Context, private val callback: EventHelper.Callback) {
    fun execute() {
        callback.onError(SERVICE_MISSING)
    }

    companion object {
        /** Play services' status code for "not installed". */
        const val SERVICE_MISSING = 1
    }
}
