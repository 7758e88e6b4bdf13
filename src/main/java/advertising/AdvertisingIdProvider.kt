package advertising

import android.content.Context

/**
 * Gives the device's advertising id. No advertising-id service is bound here, so the id is null
 * (callers then send an empty one).
 */
object AdvertisingIdProvider {
    class Info(val id: String?)

    @JvmStatic
    fun fetchInfo(context: Context): Info = Info(null)
}
