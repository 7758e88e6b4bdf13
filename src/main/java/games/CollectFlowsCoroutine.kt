package games

import com.velvera.android.home.host.GamesFragment
import com.velvera.android.home.host.GamesSubscribeLambda
import com.google.android.gms.internal.measurement.b9_2
import es.e0_2
import kotlinx.coroutines.CoroutineScope

class CollectFlowsCoroutine(private val fragment: GamesFragment) {

    // Both flows are collected in the given scope, side by side.
    suspend operator fun invoke(scope: CoroutineScope) {
        // Events are wired before state. Both go into the same scope, with collectors bound to the
        // same fragment.
        b9_2.o(e0_2(fragment.viewModel.events, EventsCollector(fragment)), scope)
        b9_2.o(e0_2(fragment.viewModel.state, GamesSubscribeLambda(fragment)), scope)
    }

}
