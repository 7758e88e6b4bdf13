/*
 * Builds the games tab's card list and publishes it as the view model's state: the fixed
 * daily-game cards come first, then whatever the repository fetches, or Error if any step throws.
 */
package com.velvera.android.home.host

import app.feed.cells.LinkCellModel
import app.feed.cells.TitleCellModel
import com.velvera.android.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.Logger2

class LoadContentLambda(private val refresh: Boolean, private val viewModel: GamesViewModel) {
    suspend operator fun invoke() {
        try {
            // A first load shows the Loading state, which hides the list behind the shimmer.
            if (!refresh) {
                viewModel.mutableState.value = GamesViewModel.State.Loading
            }
            val pyramidSchemeStats = viewModel.loadStats()
            // The order is fixed: a title, five game links, a second title, then the fetched
            // items; only the pyramid card has no path, and it carries the saved stats.
            val cards = mutableListOf<Any>(
                TitleCellModel(R.string.games_daily_games_title),
                LinkCellModel(
                    id = "downwords",
                    path = "embed-game-direct?partner=buzzfeed&gt=path",
                    imageResId = R.drawable.down_words_card,
                ),
                LinkCellModel(
                    id = "lite_brite",
                    path = "embed-game-direct?partner=buzzfeed&gt=liteBrite",
                    imageResId = R.drawable.lite_brite_card,
                ),
                LinkCellModel(
                    id = "swap",
                    path = "embed-game-direct?partner=buzzfeed&gt=swap",
                    imageResId = R.drawable.swap_card,
                ),
                LinkCellModel(
                    id = "what_the",
                    path = "embed-game-direct?partner=buzzfeed&gt=prompt",
                    imageResId = R.drawable.what_the_card,
                ),
                LinkCellModel(
                    id = "pyramid",
                    path = null,
                    imageResId = R.drawable.pyramid_scheme_card,
                    bestTime = pyramidSchemeStats.bestTime,
                    streak = pyramidSchemeStats.streak,
                ),
                TitleCellModel(R.string.games_more_fun_stuff_title),
            )

            // The fetch runs on the IO dispatcher; inside apply, items is the fetched result's
            // list, appended after the second title.
            withContext(Dispatchers.IO) {
                viewModel.gamesRepository.fetchMoreFunStuff()
            }.apply {
                cards.addAll(items)
            }
            withContext(Dispatchers.Main) {
                // isRefreshing false stops the pull-to-refresh indicator once the new cards are
                // shown.
                viewModel.mutableState.value = GamesViewModel.State.Loaded(cards, false)
            }
        } catch (e: Exception) {
            // Failures in loadStats, in the fetch or in the state writes all land here; Error
            // keeps whatever list was already shown.
            Logger2.error(e, "There was an error loading the games tab")
            withContext(Dispatchers.Main) {
                viewModel.mutableState.value = GamesViewModel.State.Error()
            }
        }
    }
}
