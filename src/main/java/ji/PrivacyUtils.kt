package ji

import android.content.Context
import com.quantcast.measurement.service.QuantcastClient

object PrivacyUtils {
    /** Whether the user has opted out of Quantcast measurement, as the Quantcast SDK keeps it. */
    @JvmStatic
    fun isQuantcastOptedOut(context: Context): Boolean = QuantcastClient.isOptedOut(context)
}
