/*
 * Drops repeat clicks. After a click is accepted, later clicks are discarded, not queued, until
 * the handler has run in a main-dispatcher coroutine and a further 500 ms have passed.
 */
package app.ui3

import android.view.View
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class DebounceOnClickListener(
    private val clickHandler: ClickListenerWrapper
) : View.OnClickListener {
    private val scope: CoroutineScope = MainScope()
    private val debounceIntervalMs = 500L
    private var busy = false

    override fun onClick(view: View) {
        if (busy) {
            return
        }
        busy = true
        scope.launch {
            clickHandler(view)
            delay(debounceIntervalMs)
            busy = false
        }
    }
}
