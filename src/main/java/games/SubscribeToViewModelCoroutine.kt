/*
 * Starts collecting the games view model flows each time the fragment's view lifecycle reaches
 * minState, and cancels them when it drops below.
 */
package games

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.velvera.android.home.host.GamesFragment

class SubscribeToViewModelCoroutine(
    private val fragment: GamesFragment,
    private val minState: Lifecycle.State,
    private val owner: GamesFragment
) {

    suspend operator fun invoke() {
        fragment.viewLifecycleOwner.lifecycle.repeatOnLifecycle(minState) {
            CollectFlowsCoroutine(owner).invoke(this)
        }
    }

}
