package app.welnotec

import java.util.concurrent.atomic.AtomicBoolean

/**
 * Process-wide flags of the messaging SDK's sync work, so a request already running is not
 * started again.
 */
object WelnoTecState {
    @JvmField val fetchInProgress = AtomicBoolean(false)
    @JvmField val syncInProgress = AtomicBoolean(false)
    @JvmField val contactPending = AtomicBoolean(false)
    @JvmField val emptyCartFlag = AtomicBoolean(false)
    @JvmField val inFlight = AtomicBoolean(false)
    @JvmField val inProgress = AtomicBoolean(false)
    @JvmField val isUnsetContactInProgress = AtomicBoolean(false)
}
