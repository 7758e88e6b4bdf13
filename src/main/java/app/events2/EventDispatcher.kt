/*
 * Moves analytics events through a cache-then-send flow. cacheEvent marks the cache as not empty
 * and launches a coroutine that stores the event. sendEvents launches a coroutine that sends a
 * batch with a failure callback, and broadcastFailedEvents tells in-app listeners which events
 * failed. flushEvents builds a three-step middleware chain (expiry, then pending, then connection)
 * and runs it only when the JWT and auth checks pass, then hands a session check to runIfPending.
 * All coroutines go through the shared launcher, and the CordialService singleton supplies the
 * context for broadcasts.
 */
package app.events2

import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.auth.JwtCheck
import app.callbacks.FailedEventsCallback
import ob.DefaultComponent
import app.eventmodel.CordialEvent
import app.logging.CordialLog
import app.messaging.lambdas.ConditionalLambda
import app.middleware.AuthCheck
import app.middleware.CallbackHolder
import app.middleware.ConnectionCheck
import app.middleware.ExpiryCheck
import app.middleware.FallbackHandler
import app.middleware.PendingCheck
import app.middleware.SessionCheckLambda
import app.providers.DeferredAction
import app.providers.OwnerSupplier
import app.providers.StoreSupplier
import consent.SdkSecurityUseCase
import app.session.SessionStep
import app.session.SessionHelper
import app.events.EventSender
import events.CordialEventType
import app.storage.CordialPreferences
import cordial2.CordialService
import events.InsertEventSuspendLambda
import events.SendEventsCoroutine
import app.storage.StorageKey

class EventDispatcher(
    val cacheStore: EventSender,
    val preferences: CordialPreferences,
    val launcher: DefaultComponent,
    val sdkSecurityUseCase: SdkSecurityUseCase
) : SessionHelper() {
    /**
     * Assigned once in init from the CordialService singleton, which is created there if it is
     * missing. broadcastFailedEvents reads its app context.
     */
    val apiConfiguration: CordialService

    init {
        if (CordialService.instance == null) {
            CordialService.instance = CordialService()
        }
        apiConfiguration = CordialService.instance as CordialService
    }

    /**
     * The batch is sent on the launcher, and FailedEventsCallback is given this dispatcher so
     * failures can come back to it.
     */
    fun sendEvents(pendingEvents: ArrayList<CordialEvent>) {

            launcher.launch(
                SendEventsCoroutine(
                    pendingEvents,
                    FailedEventsCallback(this, 2),
                    launcher,
                    null
                )
            )
    }

    fun broadcastFailedEvents(pendingEvents: ArrayList<CordialEvent>) {
        // LocalBroadcastManager keeps the broadcast inside this app's process. Receivers match the
        // action FAILED_EVENTS and read the list from the EVENTS extra.
        LocalBroadcastManager.getInstance(apiConfiguration.appContext)
            .sendBroadcast(Intent("FAILED_EVENTS").apply {
                putExtra("EVENTS", pendingEvents)
            })
    }

    fun flushEvents(pendingEvents: FlushReason) {

        // The chain is built from back to front so each step can point at the next one. This
        // connection step is last and carries the flush reason in its store supplier.
        val setIdentify = SessionStep(
            cordialCheck = ConnectionCheck.instance,
            nextStep = null,
            authenticationCheck = OwnerSupplier(this),
            storeSupplier = StoreSupplier(pendingEvents)
        )
        val authenticationStep = SessionStep(
            cordialCheck = PendingCheck(0),
            nextStep = setIdentify,
            authenticationCheck = null,
            storeSupplier = DeferredAction(this, 1)
        )
        // Head of the chain. It is a var only because the masked check below may clear it.
        var expiryMiddleware: SessionStep? = SessionStep(
            cordialCheck = ExpiryCheck(0),
            nextStep = authenticationStep,
            authenticationCheck = null,
            storeSupplier = CallbackHolder.instance
        )
        val authCheck: () -> Boolean = AuthCheck(0)
        val authFallback: (() -> Unit)? = FallbackHandler.instance
        // 4 and 2 evaluates to 0, so this branch is skipped and the chain head stays set.
        if ((4 and 2) != 0) {
            expiryMiddleware = null
        }
        // The middleware chain runs only when the JWT check and the auth check pass; a failed auth check runs the fallback
        if (JwtCheck(this, 1).invoke()) {
            if (authCheck.invoke()) {
                expiryMiddleware?.checkAndRun()
            } else {
                authFallback?.invoke()
            }
        }
        // This runs after the chain whatever the JWT and auth checks returned, and it gets the
        // same flush reason.
        runIfPending(SessionCheckLambda(this, pendingEvents))

    }

    fun cacheEvent(newEvent: CordialEvent) {
        // The flag is written before the insert is launched. Readers therefore see a non-empty
        // cache while the insert is still pending.
        preferences.put(StorageKey.IS_CACHED_EVENTS_EMPTY, false)
        val binding = ConditionalLambda(this, 1)
        CordialLog.info("Cache event until bulk size is reached : ${newEvent.event}")
        // The insert runs on the launcher, with ConditionalLambda bound to this dispatcher passed
        // as its follow-up.
        launcher.launch(InsertEventSuspendLambda(launcher, newEvent, binding, null))
    }

    /** The SDK's own lifecycle event: the app closing sends the cached events. */
    fun handleEventType(type: CordialEventType) {
        // Any other event type is ignored.
        if (type == CordialEventType.APP_CLOSE) flushEvents(FlushReason.APP_CLOSE)
    }
}
