/*
 * Finds a game card's position among the link cells (matched by headline) and grid cells (matched
 * by id) of the current Loaded state, or returns -1.
 */
package com.velvera.android.home.host

import app.feed.cells.LinkCellModel
import com.velvera.android.feed.cells.GridCellModel

object GameCardIndexFinder {
    fun indexOfCard(fragment: GamesFragment, gameId: String): Int {
        var curCardIndex = 0
        (fragment.viewModel.state.replayCache.firstOrNull() as? GamesViewModel.State.Loaded)?.content?.forEach {
            val sameLinkId = it is LinkCellModel && it.headline == gameId
            val sameGridId = it is GridCellModel && it.id == gameId
            when {
                sameLinkId || sameGridId -> return curCardIndex
                // Other cells are skipped, so in [title, A, B] a match on B gives 1.
                it is LinkCellModel || it is GridCellModel -> curCardIndex++
                else -> Unit
            }
        }
        return -1 // Not found
    }
}
