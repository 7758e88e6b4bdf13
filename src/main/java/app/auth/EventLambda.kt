package app.auth

import app.payloads.FilterPayload
import calrolin.CalrolinScreenEvents
import com.velvera.common.analytics.CalrolinV3Client
import com.velvera.common.analytics.data.ContentActionType
import logging.Logger2

class EventLambda(
    val owner: Any,
    val caseIndex: Int
) : Function1<Any?, Any?> {
    override fun invoke(input: Any?): Any? {
        // Case 0 expects an AuthState and an AuthManager owner. Any other index expects a
        // FilterPayload and a CalrolinV3Client owner.
        when (caseIndex) {
            0 -> {
                val state = input as AuthState

                Logger2.debug("User state updated: $state")
                (owner as AuthManager).tokenState.tryEmit(state)
            }
            else -> {
                val payload = input as FilterPayload

                CalrolinScreenEvents.sendContentAction(owner as CalrolinV3Client, ContentActionType.filter, payload.value, payload)
            }
        }
        return Unit
    }
}
