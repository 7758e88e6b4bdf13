package app.image2

import java.io.IOException
import java.util.concurrent.atomic.AtomicInteger
import jobs.Job
import stream.Buffer
import stream.BufferedSource
import stream.ForwardingSource

/**
 * A [ForwardingSource] that turns the completion of a [Job] into an interrupt of the thread that
 * created it. A cancellation that arrives during a read is held back until the read returns; one
 * that arrives between reads interrupts the owning thread at once.
 */
internal class CancellableSource(
    job: Job,
    delegate: BufferedSource,
) : ForwardingSource(delegate),
    (Throwable?) -> Unit {

    /**
     * Starts as READING, so a cancellation that fires while the completion handler is being
     * registered is deferred rather than interrupting the constructing thread.
     */
    private val state = AtomicInteger(STATE_READING)
    private val ownerThread = Thread.currentThread()

    init {
        job.invokeOnCompletion(this)
        while (true) {
            when (val currentState = state.get()) {
                STATE_READING -> if (state.compareAndSet(currentState, STATE_IDLE)) break
                // A cancellation already arrived while registering
                STATE_CANCELLED, STATE_INTERRUPTING, STATE_DESTROYED -> break
                else -> fail(currentState)
            }
        }
    }

    /**
     * Interrupts the owning thread if it is not reading, otherwise marks the interrupt as pending
     * so that it is delivered when the current read returns.
     */
    override fun invoke(cause: Throwable?) {
        while (true) {
            when (val currentState = state.get()) {
                STATE_IDLE -> {
                    // Not reading: interrupt right away
                    if (!state.compareAndSet(currentState, STATE_INTERRUPTING)) continue
                    // INTERRUPTING is set before the interrupt and DESTROYED after it, so finish
                    // and release keep spinning until the flag they clear has actually been set.
                    ownerThread.interrupt()
                    state.set(STATE_DESTROYED)
                }
                STATE_READING -> {
                    // Reading: defer the interrupt until the read returns
                    if (!state.compareAndSet(currentState, STATE_CANCELLED)) continue
                }
                STATE_DONE, STATE_CANCELLED, STATE_INTERRUPTING, STATE_DESTROYED -> {
                    // no-op
                }
                else -> fail(currentState)
            }
            return
        }
    }

    /** Marks this source as done and clears an interrupt that a cancellation left on the thread. */
    fun finish() {
        while (true) {
            when (val currentState = state.get()) {
                STATE_IDLE, STATE_CANCELLED -> {
                    if (state.compareAndSet(currentState, STATE_DONE)) return
                    continue
                }
                // Wait until the interrupt has been delivered
                STATE_INTERRUPTING -> continue
                STATE_DESTROYED -> {
                    // Clear the interrupt left by the cancellation
                    Thread.interrupted()
                    return
                }
                else -> fail(currentState)
            }
        }
    }

    /**
     * Switches between reading and not reading, delivering an interrupt that was deferred
     * during a read.
     *
     * @param checkInterrupted true when leaving a read, false when entering one
     */
    fun release(checkInterrupted: Boolean) {
        while (true) {
            when (val currentState = state.get()) {
                STATE_IDLE, STATE_READING -> {
                    // Entering a read moves IDLE to READING; leaving a read moves it back to IDLE.
                    if (state.compareAndSet(currentState, if (checkInterrupted) STATE_IDLE else STATE_READING)) {
                        return
                    }
                    continue
                }
                STATE_CANCELLED -> {
                    // Deliver the interrupt that was deferred during the read
                    if (state.compareAndSet(currentState, STATE_INTERRUPTING)) {
                        ownerThread.interrupt()
                        state.set(STATE_DESTROYED)
                        return
                    }
                    continue
                }
                STATE_DESTROYED -> {
                    // Clear the interrupt left by the cancellation
                    Thread.interrupted()
                    return
                }
                // Wait until the interrupt has been delivered
                STATE_INTERRUPTING -> continue
                else -> fail(currentState)
            }
        }
    }

    @Throws(IOException::class)
    override fun read(
        sink: Buffer,
        byteCount: Long,
    ): Long {
        // Entering and leaving surround the delegate read. The finally block runs even when the
        // read throws, so the state always leaves READING.
        try {
            release(false)
            val result = super.read(sink, byteCount)
            return result
        } finally {
            release(true)
        }
    }

    private fun fail(currentState: Int): Nothing {
        throw IllegalStateException("Illegal state: $currentState")
    }

    companion object {

        /**
         * States: IDLE and READING while running, CANCELLED while an interrupt is deferred,
         * INTERRUPTING while one is being delivered, DESTROYED once delivered, DONE after finish.
         */
        private const val STATE_IDLE = 0
        private const val STATE_READING = 1
        private const val STATE_DONE = 2
        private const val STATE_CANCELLED = 3
        private const val STATE_INTERRUPTING = 4
        private const val STATE_DESTROYED = 5
    }
}
