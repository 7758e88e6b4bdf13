package app.events

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import events.EventWrapper

/** Ends [wrapper]'s subscription when its lifecycle owner is destroyed. */
class EventLifecycleObserver : DefaultLifecycleObserver {
    var wrapper: EventWrapper? = null

    override fun onDestroy(owner: LifecycleOwner) {
        wrapper?.dispose()
        wrapper = null
    }
}
