package app.events2

import android.os.Handler
import app.eventmodel.CordialEvent
import app.eventmodel.EventBatch
import app.logging.CordialLog
import app.middleware.ReloadLambda
import app.misc.DisposeAction
import app.network.ResponseListener
import com.velvera.android.detail.buzz.AnalyticsClickHandler
import events.SendEventsCoroutine
import org.json.JSONException
import org.json.JSONObject

class EventSendCallback(
    val holder: AnalyticsClickHandler,
    val dispatcher: EventDispatcher,
    val pendingEvents: ArrayList<CordialEvent>,
    val batch: EventBatch
) : ResponseListener {
    override fun onSendSuccess(response: String) {
        val viewModel = holder.owner as EventDispatcher
        val events = holder.cell as List<CordialEvent>
        viewModel.launcher.launch(SendEventsCoroutine(events, ReloadLambda(viewModel, 0), viewModel.launcher, null))
        viewModel.apiConfiguration.serviceBinder?.apply {
            handler.removeCallbacksAndMessages(null)
            handler = Handler(handlerThread.looper)
            bindService()
        }
    }

    override fun onSendError(response: String) {
        try {
            val error = JSONObject(response).getJSONObject("error")
            if (error.getInt("code") == 422) {
                val errorsJSONObject = error.getJSONObject("errors")
                val set = LinkedHashSet<CordialEvent>()
                val iterator = errorsJSONObject.keys()
                // Each error key starts with the index of the failed event
                while (iterator.hasNext()) {
                    val next = iterator.next()
                    val index = next.substring(0, 1)
                    val failedEvent = pendingEvents[index.toInt()]
                    set.add(failedEvent)
                }
                for (i in set) {
                    pendingEvents.remove(i)
                }
                dispatcher.sendEvents(ArrayList(set))
                dispatcher.broadcastFailedEvents(ArrayList(set))
                if (pendingEvents.size > 0) {
                    CordialLog.info(batch.batchId)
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
            holder.clearLoadingFlag()
        }
    }

    override fun onSendFailure(error: String, disposeAction: DisposeAction?) {
        CordialLog.info("Failed to send events due to the error: $error")
        disposeAction?.invoke()
        holder.clearLoadingFlag()
    }
}
