package imageloading

import app.concurrency.p0_2
import callbacks.Callback
import utils.Loader

class AwaitThenRunCoroutine(private val source: Loader, private val callback: Callback) {

    suspend operator fun invoke() {
        // The callback runs only after p0_2.b returns for the source's deferred.
        p0_2.b(source.deferred)
        callback.invoke()
    }

}
