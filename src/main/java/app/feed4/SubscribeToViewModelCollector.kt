/*
 * Subscribes the fragment to the event tracker's flows while its view lifecycle is at least the
 * given state. Share and broadcast events go to coroutine helpers, and bookmark and sign-in events
 * go to fragment handlers.
 */
package app.feed4

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.velvera.android.home.feed.FeedFragment
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class SubscribeToViewModelCollector(
    private val owner: FeedFragment,
    private val state: Lifecycle.State,
    private val viewModel: FeedViewModel,
    private val fragment: FeedFragment,
) {
    suspend fun collect() {
        // Cancels every collector below state and relaunches them on return; suspends until
        // destroyed, so call collect from a coroutine.
        owner.viewLifecycleOwner.lifecycle.repeatOnLifecycle(state) {
            viewModel.eventTracker.apply {
                shareFlow.onEach { StartActivityCoroutine(fragment, null).invoke(it, null) }.launchIn(this@repeatOnLifecycle)
                broadcastFlow.onEach { TrackSubscriptionCoroutine(fragment, null).invoke(it, null) }.launchIn(this@repeatOnLifecycle)
                bookmarkEvents.onEach { fragment.handleBookmarkResult(it) }.launchIn(this@repeatOnLifecycle)
                bookmarkState.onEach { fragment.handleBookmarkState(it) }.launchIn(this@repeatOnLifecycle)
                signinFlow.onEach { fragment.navigateToRoute(it) }.launchIn(this@repeatOnLifecycle)
            }
        }
    }
}
