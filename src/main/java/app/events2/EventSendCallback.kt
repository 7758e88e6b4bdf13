/*
 * Handles the server's answer to a batch send. On success it launches a send with a reload step
 * and rebinds the service on a new Handler over its handler thread. On a 422 failure it finds the
 * events the server rejected, removes them from the batch, resends them and broadcasts them
 * through the dispatcher, then resubmits the rest with a new callback of this class. Both failure
 * paths end by clearing the loading flag on the connection check.
 */
package app.events2

import android.os.Handler
import app.eventmodel.CordialEvent
import app.logging.CordialLog
import app.middleware.ReloadLambda
import app.misc.DisposeAction
import listeners.ResponseListener
import app.middleware.ConnectionCheck
import events.SendEventsCoroutine
import org.json.JSONException
import org.json.JSONObject

class EventSendCallback(
    val holder: ConnectionCheck,
    val dispatcher: EventDispatcher,
    val pendingEvents: ArrayList<CordialEvent>,
    val batch: FlushReason
) : ResponseListener {
    override fun onSuccess(response: String) {
        val viewModel = dispatcher
        val events = pendingEvents
        viewModel.launcher.launch(SendEventsCoroutine(events, ReloadLambda(viewModel, 0), viewModel.launcher, null))
        viewModel.apiConfiguration.serviceBinder?.apply {
            // Removing all pending callbacks before replacing the handler stops messages queued on
            // the old handler from running after the rebind.
            handler?.removeCallbacksAndMessages(null)
            handler = Handler(handlerThread.looper)
            bindService()
        }
    }

    override fun onFailure(response: String) {
        try {
            val error = JSONObject(response).getJSONObject("error")
            if (error.getInt("code") == 422) {
                val errorsJSONObject = error.getJSONObject("errors")
                // The LinkedHashSet keeps one entry per event when several error keys share an
                // index, and it keeps their order.
                val set = LinkedHashSet<CordialEvent>()
                val iterator = errorsJSONObject.keys()
                // Each error key starts with the index of the failed event
                while (iterator.hasNext()) {
                    val next = iterator.next()
                    // For a key such as "2.properties", the leading digits give index 2. A key
                    // with no leading digit gives an empty string, so toInt throws
                    // NumberFormatException, which is caught below.
                    val index = next.takeWhile { it.isDigit() }
                    val failedEvent = pendingEvents[index.toInt()]
                    set.add(failedEvent)
                }
                // Removal waits until all keys are read, so every index still points at its
                // original position.
                for (i in set) {
                    pendingEvents.remove(i)
                }
                dispatcher.sendEvents(ArrayList(set))
                dispatcher.broadcastFailedEvents(ArrayList(set))
                if (pendingEvents.size > 0) {
                    CordialLog.info(batch.name)
                    // The retry reuses this same list, now shortened, so a later 422 indexes into
                    // the remaining events.
                    dispatcher.cacheStore.sendEvents(pendingEvents, EventSendCallback(holder, dispatcher, pendingEvents, batch))
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        } catch (e: NumberFormatException) {
            e.printStackTrace()
        } catch (e: IndexOutOfBoundsException) {
            e.printStackTrace()
        } finally {
            // This runs on every exit, including non-422 failures and the caught parse errors.
            holder.clearLoadingFlag()
        }
    }

    override fun onError(error: String, disposeAction: DisposeAction) {
        CordialLog.info("Failed to send events due to the error: $error")
        disposeAction.invoke()
        holder.clearLoadingFlag()
    }
}
