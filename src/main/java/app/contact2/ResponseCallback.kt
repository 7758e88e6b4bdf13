/*
 * Turns server replies into callback calls for two request types chosen by kind. It casts the
 * untyped request, use case and callback to that kind's types, so a mismatch throws
 * ClassCastException. For kind 0, success clears the unset-contact cache and the in-progress flag,
 * failure notifies the callback, and onError hands off to ContactUnsetter.handleUnsetContactError.
 * For read-status requests, a 422 reply naming rejected positions prunes those entries from the
 * request and resends it through InboxReadStatusUpdater. Other failures report onFailure, and
 * onError goes to handleReadStatusError.
 */
package app.contact2

import app.welnotec.WelnoTecState
import app.misc.DisposeAction
import app.db.ClearUnsetContactTask
import app.inbox.InboxReadStatusCallback
import app.inbox.InboxReadStatusRequest
import app.inbox.InboxReadStatusUpdater
import app.logging.CordialLog
import app.model.StringPair
import listeners.ResponseListener
import app.session.SessionHelper
import java.util.regex.Pattern
import org.json.JSONException
import org.json.JSONObject

/**
 * Handles the responses of the unset contact request (kind 0) and of the inbox message read
 * status update request (any other kind).
 */
internal class ResponseCallback(
    private val request: Any?,
    private val useCase: SessionHelper,
    private val callback: Any?,
    private val kind: Int
) : ResponseListener {
    override fun onSuccess(response: String) {
        when (kind) {
            0 -> {
                // With a null callback nothing happens here: the cache is not cleared and the
                // in-progress flag is left unchanged.
                val unsetContactCallback = callback as UnsetContactCallback?
                if (unsetContactCallback != null) {
                    val databaseHolder = unsetContactCallback.contactUnsetter.databaseHolder
                    // No save action is passed here, unlike in handleUnsetContactError.
                    databaseHolder.execute(ClearUnsetContactTask(databaseHolder, null, null))
                    CordialLog.info("Contact unset, clearing unset contact cache")
                    WelnoTecState.isUnsetContactInProgress.set(false)
                }
            }
            else -> (callback as InboxReadStatusCallback).onSuccess()
        }
    }

    override fun onFailure(response: String) {
        when (kind) {
            0 -> {
                (callback as UnsetContactCallback?)?.onFailure()
                CordialLog.error("Failed to unset contact due to the error: $response")
            }
            else -> {
                val readStatusRequest = request as InboxReadStatusRequest
                val updater = useCase as InboxReadStatusUpdater
                // A JSON, number or index error below prints a stack trace and reports failure
                // to the callback.
                try {
                    // The reply is read as an object with an error member holding an integer code;
                    // a missing member throws JSONException, which is caught below.
                    val errorObject = JSONObject(response).getJSONObject("error")
                    val errorCode = errorObject.getInt("code")
                    val readStatusCallback = callback as InboxReadStatusCallback
                    when (errorCode) {
                        // For 422, errors holds one key per rejected entry, named by its list and
                        // position.
                        422 -> {
                            val errors = errorObject.getJSONObject("errors")
                            val readIds = LinkedHashSet<Int>()
                            val unReadIds = LinkedHashSet<Int>()
                            val keys = errors.keys()
                            while (keys.hasNext()) {
                                // Null keys are skipped. For the rest, stripping every non-digit
                                // leaves the position, e.g. markAsReadIds.2 gives 2, while a key
                                // with no digits makes toInt throw NumberFormatException.
                                val key = (keys.next()) ?: continue
                                // The index of the failed request is the number inside the key.
                                val id = Pattern.compile(
                                    "[^0-9]"
                                ).matcher(
                                    key
                                ).replaceAll(
                                    ""
                                ).toInt()
                                // Keys naming neither list are ignored. Both sets keep insertion
                                // order and drop duplicate positions.
                                if (key.contains("markAsReadIds")) {
                                    readIds.add(id)
                                } else if (key.contains("markAsUnReadIds")) {
                                    unReadIds.add(id)
                                }
                            }
                            // Entries are dropped by position, e.g. markAsReadIds [a, b, c] with
                            // readIds {1} becomes [a, c]; a null list stays null.
                            val validReadIds = readStatusRequest.markAsReadIds?.filterIndexed { index, _ ->
                                !readIds.contains(index)
                            }
                            // The request object itself is updated, so the resend below carries
                            // only the kept entries.
                            readStatusRequest.markAsReadIds = validReadIds
                            val validUnReadIds = readStatusRequest.markAsUnReadIds?.filterIndexed { index, _ ->
                                !unReadIds.contains(index)
                            }
                            readStatusRequest.markAsUnReadIds = validUnReadIds
                            // If no entries remain, the caller gets onSuccess and nothing is
                            // resent.
                            if ((readStatusRequest.markAsReadIds.isNullOrEmpty()) && (readStatusRequest.markAsUnReadIds.isNullOrEmpty())) {
                                readStatusCallback.onSuccess()
                            } else {
                                // The set union merges positions present in both lists, e.g.
                                // readIds {1} and unReadIds {1, 3} log as 1 3.
                                val failedIds = (readIds + unReadIds).joinToString(" ")
                                CordialLog.error("Inbox message update read status requests failed ($failedIds). Valid requests will be sent")
                                updater.sendReadStatus(readStatusRequest, readStatusCallback)
                            }
                        }
                        else -> {
                            CordialLog.error("Sending mark inbox message read status requests was failed due to the error: $response")
                            readStatusCallback.onFailure()
                        }
                    }
                } catch (e: JSONException) {
                    // These handlers use a safe cast, so a callback of another type is skipped
                    // rather than throwing.
                    e.printStackTrace()
                    (callback as? InboxReadStatusCallback)?.onFailure()
                } catch (e: NumberFormatException) {
                    e.printStackTrace()
                    (callback as? InboxReadStatusCallback)?.onFailure()
                } catch (e: IndexOutOfBoundsException) {
                    e.printStackTrace()
                    (callback as? InboxReadStatusCallback)?.onFailure()
                }
            }
        }
    }

    /**
     * onErrorAction is passed unchanged to the use case's handler.
     */
    override fun onError(error: String, onErrorAction: DisposeAction) {
        when (kind) {
            0 -> {
                val message = "Failed to unset contact due to the error : $error, saving unset contact request to the cache"
                (useCase as ContactUnsetter).handleUnsetContactError(
                    callback as UnsetContactCallback?, request as StringPair, message, onErrorAction
                )
            }
            else -> {
                val message = "Failed to update inbox message read status due to the error: $error, saving update inbox message read status request to the cache"
                (useCase as InboxReadStatusUpdater).handleReadStatusError(
                    callback as InboxReadStatusCallback?, request as InboxReadStatusRequest, message, onErrorAction
                )
            }
        }
    }
}
