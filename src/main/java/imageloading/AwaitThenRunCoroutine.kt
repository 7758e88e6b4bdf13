package imageloading

import app.actions.DispatchingAction as Callback
import app.utils.Delay as Loader
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class AwaitThenRunCoroutine(private val source: Loader, private val callback: Callback, completion: Continuation<Unit>?) :
    suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The callback runs only after the delay of the source's deferred milliseconds.
        delay(source.deferred)
        callback.invoke()
    }

}
