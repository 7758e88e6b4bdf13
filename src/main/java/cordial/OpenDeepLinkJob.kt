package cordial

import android.net.Uri
import com.pritevan.feature.notification.receiver.openAppAt
import cordial2.CordialService
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Deep-link job of the messaging SDK, written from its caller (CordialDeepLinkHandler.trackDeepLink): the
 * app opens at the link [uri] (an in-app message's button link), as it opens at a push message's link.
 */
class OpenDeepLinkJob(@JvmField val uri: Uri?, completion: Continuation<Unit>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val context = CordialService.instance?.appContext ?: return
        openAppAt(context, uri?.toString())
    }
}
