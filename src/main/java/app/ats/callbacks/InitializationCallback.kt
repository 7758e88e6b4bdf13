package app.ats.callbacks

import app.ats.helper.LRError

/** Told once when the identity SDK finished (or failed) initializing. */
interface InitializationCallback {
    fun onInitialized(success: Boolean, error: LRError?)
}
