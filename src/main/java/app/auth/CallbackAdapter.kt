/*
 * Lets one object act as an Auth0 credentials callback, a string ResponseListener and a Lockable.
 * Each method casts the wrapped target to the type it needs: a CancellableContinuation for the
 * Credentials callbacks, an InboxManager for string responses, and a ReentrantLock, which the Int
 * constructor supplies, for lock and unlock. If the target's runtime type does not match the role,
 * the call throws ClassCastException.
 */
package app.auth

import app.messaging.MessagingManager as InboxManager
import inappmodel.InAppMessageProperties as MessageMeta
import inappmodel.MessageType
import app.messaging.lambdas.EmptyCheckLambda
import app.messaging.lambdas.TimestampResetLambda
import app.misc.DisposeAction
import listeners.ResponseListener
import com.auth0.android.authentication.AuthenticationException
import com.auth0.android.callback.Callback
import kotlinx.coroutines.CancellableContinuation
import app.sync.Lockable
import com.auth0.android.result.Credentials
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.locks.ReentrantLock
import kotlin.coroutines.resume
import org.json.JSONArray
import org.json.JSONObject
import tasks.BackgroundTask

class CallbackAdapter(private val target: Any) : Lockable, ResponseListener, Callback<Credentials, AuthenticationException> {

    // The argument is not used; the adapter wraps a new lock
    constructor(@Suppress("UNUSED_PARAMETER") kind: Int) : this(ReentrantLock())

    @Suppress("UNCHECKED_CAST")
    override fun onFailure(error: AuthenticationException) {
        val continuation = target as CancellableContinuation<Credentials>
        // When the continuation is already completed, the error is dropped and it is not resumed.
        if (continuation.isCompleted) {
            return
        }
        // The suspended caller then throws error at the point where it awaits.
        continuation.resumeWith(Result.failure(error))
    }

    override fun onError(error: String, defaultAction: DisposeAction) {
        (target as InboxManager).onError(error)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onSuccess(result: Credentials) {
        (target as CancellableContinuation<Credentials>).resume(result)
    }

    override fun onFailure(response: String) {
        (target as InboxManager).onError(response)
    }

    override fun onSuccess(response: String) {
        val manager = target as InboxManager
        val messages = arrayListOf<MessageMeta>()
        // Text that is not a JSON object throws JSONException before any message is built, and a
        // missing or non-array messages key leaves the list empty.
        val responseJson = JSONObject(response)
        val nestedArray: JSONArray? = responseJson.optJSONArray("messages")
        nestedArray?.let {
            val len = it.length()
            for (i in 0 until len) {
                val messageJson = it.optJSONObject(i)
                val id = messageJson.optString("_id")
                val typeString = messageJson.optString("type")
                val messageType = MessageType.fromValue(typeString)
                val expirationTime = messageJson.optString("expirationTime")
                val sentAt = messageJson.optString("sentAt")
                // Z is a quoted literal, so the zone comes only from the GMT setting on the next
                // line, and the parsed instant becomes epoch milliseconds via sentTimestamp.time.
                val sdFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.UK)
                sdFormat.timeZone = TimeZone.getTimeZone("GMT")
                val sentTimestamp = sdFormat.parse(sentAt) ?: Date()
                val url = messageJson.optString("url")
                val urlExpireAt = messageJson.optString("urlExpireAt")
                val messageMeta = MessageMeta(id, messageType, expirationTime, sentTimestamp.time, url, urlExpireAt)
                messages.add(messageMeta)
            }
        }
        val isEmpty = EmptyCheckLambda(messages, 0)
        val onNewMessage = BackgroundTask(1, manager, messages)
        val timestampReset = TimestampResetLambda(manager, 0)
        // The Boolean that EmptyCheckLambda returns for the parsed list picks the branch: true
        // runs BackgroundTask with the manager and messages, and false runs TimestampResetLambda
        // on the manager.
        if (isEmpty.invoke() as Boolean) {
            onNewMessage.invoke()
        } else {
            timestampReset.invoke()
        }
    }

    /**
     * Works only with the Int constructor, whose target is a ReentrantLock, and each lock must be
     * paired with an unlock on the same thread.
     */
    override fun lock() {
        (target as ReentrantLock).lock()
    }

    override fun unlock() {
        (target as ReentrantLock).unlock()
    }
}
