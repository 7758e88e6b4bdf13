package games

import com.velvera.android.home.host.GamesFragment
import com.velvera.android.home.host.GamesSubscribeLambda
import es.e0_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.launchIn

class CollectFlowsCoroutine(private val fragment: GamesFragment) {

    // Both flows are collected in the given scope, side by side.
    suspend operator fun invoke(scope: CoroutineScope) {
        // Events are wired before state. Both go into the same scope, with collectors bound to the
        // same fragment.
        e0_2(fragment.viewModel.events, EventsCollector(fragment)).launchIn(scope)
        e0_2(fragment.viewModel.state, GamesSubscribeLambda(fragment)).launchIn(scope)
    }

}
