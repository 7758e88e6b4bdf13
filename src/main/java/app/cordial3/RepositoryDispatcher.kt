package app.cordial3

import kotlinx.coroutines.asCoroutineDispatcher
import java.util.concurrent.Executors

/**
 * The messaging SDK's shared dispatcher for its repositories' jobs: one thread of the given
 * [priority] ([a]); the repositories make it on first use and share it through [b].
 */
class RepositoryDispatcher(priority: Int, daemon: Boolean) {
    @JvmField
    val a: Any = Executors.newSingleThreadExecutor { runnable ->
        Thread(runnable, "messaging-sdk").apply {
            this.priority = priority
            isDaemon = daemon
        }
    }.asCoroutineDispatcher()

    companion object {
        @JvmField
        var b: RepositoryDispatcher? = null
    }
}
