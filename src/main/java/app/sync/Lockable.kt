package app.sync

/** A lock the messaging SDK takes around a shared step (CallbackAdapter wraps a ReentrantLock as one). */
interface Lockable {
    fun lock()
    fun unlock()
}
