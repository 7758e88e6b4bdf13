package app.detail.fallback

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.velvera.android.detail.fallback.FallbackDetailFragment
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * Collects the view model's flag while the lifecycle is at least in the given state
 * and hides the Connatix player's compose view when the flag is set
 */
internal suspend fun FallbackDetailFragment.subscribeToViewModel(
    lifecycleState: Lifecycle.State,
    viewModel: VideoDetailViewModel
) {
    // Suspends until the lifecycle is destroyed; the block is cancelled when the lifecycle falls
    // below the state and runs again on return.
    lifecycle.repeatOnLifecycle(lifecycleState) {
        // A new collector on each run, so no state carries over between runs.
        val visibilityCollector = ComposeVisibilityCollector(this@subscribeToViewModel)
        viewModel.uiState
            .onEach { visibilityCollector.emit(it) }
            .launchIn(this)
    }
}
