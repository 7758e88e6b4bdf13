/*
 * Holds the games tab's state as a flow that starts at Initial, is written through mutableState by
 * the load step and is read by the screen, beside a one-slot event channel. loadStats reads the
 * puzzle's saved best time and streak from shared preferences for the card models, and opening a
 * detail page is handed to a navigator built from the application.
 */
package com.velvera.android.home.host

import android.content.Context
import android.text.format.DateUtils
import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.ViewModel
import app.feed3.GamesRepository
import app.data.room.PyramidSchemeCellStats
import app.feed4.DetailNavigator
import app.feed4.DetailNavigation
import com.velvera.android.AppContainer
import com.velvera.android.BuzzFeedApplication
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow

@StabilityInferred(parameters = 0)
class GamesViewModel(application: BuzzFeedApplication) : ViewModel(), DetailNavigation {
    /**
     * Each load moves through these: Loading (skipped on refresh), then Loaded or Error.
     */
    sealed class State {
        data object Initial : State()
        data object Loading : State()
        class Loaded(val content: List<Any>, val isRefreshing: Boolean) : State()
        class Error : State()
    }

    val gamesRepository: GamesRepository =
        GamesRepository(application.applicationContext, AppContainer.getInstance().apiClients.notificationApi)
    private val router: DetailNavigation = DetailNavigator(application)
    val mutableState: MutableStateFlow<State> = MutableStateFlow(State.Initial)
    val state: StateFlow<State> = mutableState

    /**
     * CONFLATED keeps only the newest unread event, so an older one is dropped when a new one is
     * sent.
     */
    val eventsChannel = Channel<Any>(Channel.CONFLATED)
    val events = eventsChannel.receiveAsFlow()
    var job: Job? = null

    /** The cards of the Loaded state, as they are published. */
    val items: Flow<List<Any>> = state.filterIsInstance<State.Loaded>().map { it.content }

    /** Loads the tab's cards; a refresh keeps the cards shown while it runs. */
    suspend fun load(refresh: Boolean) = LoadContentLambda(refresh, this)()

    suspend fun loadStats(): PyramidSchemeCellStats {
        val prefs = gamesRepository.owner.getSharedPreferences("daily_game_stats", Context.MODE_PRIVATE)

        // The time is stored as the raw bits of a Double: missing (0) or non-positive gives null,
        // and 42.7 becomes 42.
        val bestTime = java.lang.Double.longBitsToDouble(prefs.getLong("best_time", 0)).takeIf { it > 0 }?.toInt()

        val today = DateUtils.isToday(prefs.getLong("last_played_date", 0))
        // The streak still counts if the last game was played yesterday
        val yesterday = DateUtils.isToday(prefs.getLong("last_played_date", 0) + 24 * DateUtils.HOUR_IN_MILLIS)
        val streak = if (today || yesterday) {
            prefs.getInt("streak", 0)
        } else {
            0
        }

        return PyramidSchemeCellStats(today, streak, bestTime)
    }

    override fun openDetailPage(context: Context, buzzId: String, subbuzzId: String?, shoppingReferrer: String?) {
        router.openDetailPage(context, buzzId, subbuzzId, shoppingReferrer)
    }
}
