package app.middleware

import java.util.concurrent.atomic.AtomicBoolean

/**
 * The step of an events flush that lets one send at a time: it passes while no cached events are
 * being sent ([sending] is set when a send starts and cleared when its answer is handled).
 */
class ConnectionCheck : () -> Boolean {
    val sending = AtomicBoolean(false)

    override fun invoke(): Boolean = !sending.get()

    /** The send under way is over. */
    fun clearLoadingFlag() = sending.set(false)

    companion object {
        @JvmField
        val instance = ConnectionCheck()
    }
}
