package app.ats.helper

import app.logging2.logWarning
import kotlin.coroutines.cancellation.CancellationException
import app.selmemex.network.ApiServiceFactory
import com.selmemex.ats.model.Geolocation

/**
 * The identity SDK's geolocation service: [b] asks the
 * geolocation endpoint once and keeps the answer, [d] returns what was kept.
 */
open class GeolocationService(private val apiServiceFactory: ApiServiceFactory) {
    @JvmField
    var c: Geolocation? = null

    open suspend fun b(): Geolocation? {
        c?.let { return it }
        try {
            val response = apiServiceFactory.geolocationService.getGeolocation()
            if (response.isSuccessful) c = response.body()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            logWarning(this, "Geolocation fetching failed. ${e.message}")
        }
        return c
    }

    open fun d(): Geolocation? = c

    open fun e(geolocation: Geolocation?) {
        c = geolocation
    }
}
