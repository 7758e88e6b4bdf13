package renrinix

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** Runs on the main thread once the cached contact cart rows are deleted: calls back when given. */
class ClearRenriNixAction(
    private val onCleared: (() -> Unit)?,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        onCleared?.invoke()
    }
}
