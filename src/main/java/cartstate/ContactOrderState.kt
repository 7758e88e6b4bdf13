package cartstate

import java.util.concurrent.atomic.AtomicBoolean

/** Process-wide state of the contact cart upload. */
object ContactOrderState {
    /** True while a contact cart upload is under way, so only one runs at a time. */
    @JvmField
    val uploadInProgress = AtomicBoolean(false)

    /** True while a queued inbox message delete is being sent, so only one runs at a time. */
    @JvmField
    val deleteLock = AtomicBoolean(false)
}
