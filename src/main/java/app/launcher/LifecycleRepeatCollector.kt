package app.launcher

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.velvera.android.launcher.LauncherActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * Uses activity's lifecycle for repeating, but hands viewActivity to the collector.
 */
@JvmName("LifecycleRepeatCollector")
suspend fun LifecycleRepeatCollector(activity: LauncherActivity, state: Lifecycle.State, viewActivity: LauncherActivity) {
    // repeatOnLifecycle restarts the block each time state is reached, cancels it below state, and
    // returns only once destroyed.
    activity.lifecycle.repeatOnLifecycle(state) {
        this.StateCollector(viewActivity)
    }
}

// Forwards every value of the state flow to SessionReadyCollector for as long as this scope lives.
@JvmName("StateCollector")
suspend fun CoroutineScope.StateCollector(activity: LauncherActivity) {
    activity.appStateProvider.value.stateFlow.onEach { ready: Boolean -> SessionReadyCollector(activity, ready) }.launchIn(this)
}
