package config

import android.content.Context
import com.google.android.gms.internal.ads.gz
import com.velvera.android.BuzzFeedApplication

/**
 * The messaging SDK's shared push configuration, created on first use by its callers.
 */
class ApiConfiguration {
    // Small icon of the SDK's notifications; null uses the application icon.
    var lastId: Int? = null

    // Last FCM token handed to the SDK.
    var pushToken: String? = null

    // The SDK's services; SessionHelper reads the preference store (sdkContext) from it.
    val injection: Services by lazy { Services(BuzzFeedApplication.getContext()) }

    // What tells whether the network is up before the SDK sends; none set counts as down.
    var scheduler: NetworkCheck? = null

    class Services(context: Context) {
        val sdkContext = gz(context)
    }

    fun interface NetworkCheck {
        fun isNetworkAvailable(): Boolean
    }

    companion object {
        @JvmField
        var instance: ApiConfiguration? = null
    }
}
