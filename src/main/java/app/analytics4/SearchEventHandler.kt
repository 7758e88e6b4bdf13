package app.analytics4

import app.payloads.SearchPayload
import com.velvera.common.analytics.CalrolinV3Client
import com.velvera.common.analytics.data.ContentActionType
import com.google.android.gms.internal.measurement.b9_2
import kotlin.jvm.internal.Lambda

class SearchEventHandler(private val client: CalrolinV3Client) : Lambda<Unit>(1), (Any?) -> Unit {
    override operator fun invoke(target: Any?) {
        // Any target other than a SearchPayload throws ClassCastException. The action type is
        // always search.
        val payload = target as SearchPayload
        b9_2.a(client, ContentActionType.search, payload.actionValue, payload)
    }
}
