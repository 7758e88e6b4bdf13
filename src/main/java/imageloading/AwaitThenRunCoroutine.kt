package imageloading

import app.concurrency.p0_2
import app.actions.DispatchingAction as Callback
import app.utils.Delay as Loader
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

class AwaitThenRunCoroutine(private val source: Loader, private val callback: Callback, completion: Continuation<Unit>?) :
    suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The callback runs only after p0_2.b returns for the source's deferred.
        p0_2.b(source.deferred)
        callback.invoke()
    }

}
