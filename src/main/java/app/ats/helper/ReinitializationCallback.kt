package app.ats.helper

import app.ats.callbacks.InitializationCallback
import app.logging2.logInfo
import app.logging2.logWarning

/** Told when the SDK reinitialized itself after a consent change; it only logs the outcome. */
class ReinitializationCallback : InitializationCallback {
    override fun onInitialized(success: Boolean, error: LRError?) {
        if (success) logInfo(this, "SDK reinitialized.") else logWarning(this, "SDK reinitialization failed: ${error?.message}")
    }
}
