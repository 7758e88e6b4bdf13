package app.feed4

import app.welnotec.CompletionCallback
import app.welnotec.WelnoTecCache
import app.welnotec.WelnoTecItem
import app.welnotec.WelnoTecState
import app.welnotec.HasCachedOrder
import app.welnotec.IsFirstRun
import app.welnotec.ReplaceOrder
import app.welnotec.SendOrderBatch
import app.welnotec.SessionRetry
import app.welnotec.SyncOrdersRetry
import app.welnotec.UpdateOrder
import app.events2.EventDispatcher
import app.events2.FlushReason
import calrolin.CalrolinScreenEvents
import feedstate.ErrorReason
import payloads.FeedActionEvent
import app.providers.IsOnline
import app.session.SessionHelper.Companion.runIfPending
import app.storage.StorageKey
import com.velvera.android.home.feed.BaseFeedFragment
import com.velvera.common.analytics.CalrolinV3Client
import com.velvera.common.analytics.data.ContentActionType

/**
 * handlerType picks the types of target and data. 0 takes BaseFeedFragment and Boolean, 1 takes
 * WelnoTecCache and a list, and 2 takes CalrolinV3Client and FeedActionEvent. Any other value
 * takes EventDispatcher and Number. A mismatch throws ClassCastException.
 */
class FeedActionHandler(private val target: Any?, private val handlerType: Int) : (Any?) -> Unit {

    override fun invoke(data: Any?) {
        when (handlerType) {
            0 -> {
                with(target as BaseFeedFragment) {
                    // true means the connection is back, so content reloads. false shows the
                    // no-connection error.
                    if (data as Boolean) {
                        snackbar?.dismiss()
                        onContentReload()
                    } else {
                        showError(ErrorReason.NO_CONNECTION)
                    }
                }

            }
            1 -> {
                val command = data as List<WelnoTecItem>
                // An empty list only clears inProgress and returns, so target is never cast or
                // used.
                if (command.isEmpty()) {
                    WelnoTecState.inProgress.set(false)
                    return
                }

                with(target as WelnoTecCache) {
                    // Orders are re-stamped with the current device id and primary key
                    val orders = command.map { WelnoTecItem(preferences.get(StorageKey.DEVICE_ID), preferences.get(StorageKey.PRIMARY_KEY), it.contactId, it.orderKey, it.orderType) }
                    // Every step below shares this one completion callback and the same re-stamped
                    // orders.
                    val completion = CompletionCallback(this)
                    val hasCachedOrderFn = HasCachedOrder(this)
                    val updateCachedOrderFn = ReplaceOrder(this)
                    val sendOrderFn = SendOrderBatch(this, completion, orders)
                    val isOnlineFn = IsOnline()
                    val updateOrderFn = UpdateOrder(this, completion, orders)
                    val isFirstRunFn = IsFirstRun(this)
                    val syncOrderRetryFn = SyncOrdersRetry(this, completion, orders)
                    // Exactly one branch runs. With a JWT, a connection and a set contact the send
                    // is marked pending (ReplaceOrder); a missing contact, connection or JWT keeps
                    // the orders in the cache (SendOrderBatch, UpdateOrder, SyncOrdersRetry).
                    if (isFirstRunFn.invoke()) {
                        if (isOnlineFn.invoke()) {
                            if (hasCachedOrderFn.invoke()) {
                                updateCachedOrderFn.invoke()
                            } else {
                                sendOrderFn.invoke()
                            }
                        } else {
                            updateOrderFn.invoke()
                        }
                    } else {
                        syncOrderRetryFn.invoke()
                    }
                    // Reached for every non-empty list, after whichever branch ran above; sends
                    // only when ReplaceOrder marked the send pending.
                    runIfPending(SessionRetry(this, completion, orders))
                }
            }
            2 -> {
                val payload = data as FeedActionEvent
                CalrolinScreenEvents.sendContentAction(target as CalrolinV3Client, ContentActionType.close, payload.name, payload)
            }
            else -> {
                // Number accepts Int or Long alike. Flushing starts once count reaches batchSize,
                // e.g. batchSize 20 flushes at 20 and above.
                val count = (data as Number).toLong()
                (target as EventDispatcher).apply {
                    if (count >= apiConfiguration.batchSize) {
                        flushEvents(FlushReason.EVENTS_BULK_SIZE_REACHED)
                    }
                }
            }
        }
    }

}
