/*
 * Holds the shopping collection feed's state as a StateFlow and fills it from the repository. load
 * must run first: it saves the arguments, can clear the cache's last page, and publishes
 * LoadingState and then Success or Error. page() reuses the saved arguments to fetch again, but
 * only when the cache gives a next key. Both calls share loadJob, so only one fetch runs at a
 * time. Detail page opens go straight to the navigator.
 */
package com.velvera.android.home.shopping.collections

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.velvera.commonutils.isNotNullOrBlank
import app.comments.CommentsPageResult
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import logging.Logger2
import app.feed4.DetailNavigator
import app.feed4.DetailNavigation
import shopping.collections.ShoppingCollectionsRepository

class ShoppingCollectionFeedViewModel(
    val navigator: DetailNavigator,
    private val repository: ShoppingCollectionsRepository
) : ViewModel(), DetailNavigation {

    /**
     * Only a load that passes the in-progress check sets this, so page() throws until such a load
     * has run.
     */
    var currentArguments: ShoppingCollectionFeedFragment.Args? = null

    /**
     * Holds whichever fetch, from load or page, was started last; its isActive gates each new
     * fetch.
     */
    private var loadJob: Job? = null

    private val mutableState = MutableStateFlow<ShoppingCollectionState>(initialState)
    /**
     * Sharing stops 2 ms after the last collector leaves, and the last value stays readable
     * through state.value.
     */
    val state = mutableState.stateIn(
        viewModelScope, SharingStarted.WhileSubscribed(2), initialState)

    sealed class ShoppingCollectionState {
        object LoadingState : ShoppingCollectionState()
        object IdleState : ShoppingCollectionState()
        // isPage is false for a load and true for a page, so collectors can tell which call
        // produced the result.
        data class Success(val content: CommentsPageResult, val isPage: Boolean) : ShoppingCollectionState()
        data class Error(val exception: Throwable) : ShoppingCollectionState()
    }

    override fun openDetailPage(context: Context, buzzId: String, sectionName: String?, sourceName: String?) {
        navigator.openDetailPage(context,
            buzzId, sectionName,
            sourceName)
    }

    /**
     * Invalid arguments throw IllegalArgumentException before any check, job or state change.
     */
    fun load(arguments: ShoppingCollectionFeedFragment.Args, clearCache: Boolean) {
        requireArguments(arguments, "load")

        // This cannot throw, since requireArguments has already checked collectionId; it only
        // makes the value non-null.
        val categoryId = requireNotNull(arguments.collectionId)

        // A load while a load or a page runs is logged and dropped, not queued.
        if (loadJob?.isActive == true) {
            Logger2.log("Cannot load Shopping Collection (loading already in progress")
            return
        }

        // Saved after the in-progress check, so a rejected load leaves what page() fetches as it
        // was.
        currentArguments = arguments

        if (clearCache) {
            // When the repository has no cache, nothing is cleared.
            repository.collectionsCache?.lastPage = null
         }

        loadJob = viewModelScope.launch {
            // Set inside the coroutine, so LoadingState appears when the job starts rather than at
            // the call.
            mutableState.value = ShoppingCollectionState.LoadingState
            repository.getCollectionFeed(categoryId)
                .onSuccess { mutableState.value = ShoppingCollectionState.Success(it, /* isPage= */ false) }
                .onFailure { mutableState.value = ShoppingCollectionState.Error(it) }
        }
    }

    /**
     * Returns quietly, without logging, when a fetch is active, the cache is null, or
     * nextKey(lastPage) is null or blank.
     */
    fun page() {
        requireArguments(currentArguments, "page")

        val categoryId = requireNotNull(currentArguments?.collectionId)

        val cache = repository.collectionsCache

        // Only request another page when the cache holds a key for it and no load or page runs, so
        // each page is fetched once and no older fetch overwrites a newer state
         if (loadJob?.isActive != true && cache != null && cache.keyProvider.nextKey(cache.lastPage).isNotNullOrBlank()) {
            loadJob = viewModelScope.launch {
                // While a page fetches, the state is IdleState, not LoadingState.
                mutableState.value = ShoppingCollectionState.IdleState
                repository.getCollectionFeed(categoryId)
                    .onSuccess { mutableState.value = ShoppingCollectionState.Success(
                        it, /* isPage= */ true)
                    }
                    .onFailure { mutableState.value = ShoppingCollectionState.Error(it) }
            }
          }
     }

    /**
     * The checks run in order: for example, page() before any load fails the null check, and a
     * blank collectionId fails require.
     */
    private fun requireArguments(arguments: ShoppingCollectionFeedFragment.Args?, operation: String) {
        if (arguments == null) {
            throw IllegalArgumentException(
                "Failed operation $operation " +
                        "(`arguments` are null; did you call `load` first?)!")
        }
        require(arguments.collectionId.isNotNullOrBlank()) {
            "Failed operation `$operation` " +
                    "(`categoryId` is null or blank or empty)!"
        }
    }

    companion object {
        /**
         * Collectors see LoadingState even before load has been called.
         */
        val initialState = ShoppingCollectionState.LoadingState
    }
}
