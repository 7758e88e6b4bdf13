package com.google.android.gms.internal.ads

import android.net.Uri
import com.pritevan.feature.notification.receiver.openAppAt
import cordial2.CordialService
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Minified deep-link job of the messaging SDK, written from its callers (CordialDeepLinkHandler.trackDeepLink): the
 * app opens at the link [a] (an in-app message's button link), as it opens at a push message's link.
 */
class y81(@JvmField val a: Uri?, completion: Continuation<Unit>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val context = CordialService.instance?.appContext ?: return
        openAppAt(context, a?.toString())
    }
}
