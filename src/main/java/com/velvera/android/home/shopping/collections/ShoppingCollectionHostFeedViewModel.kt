/*
 * Loads one shopping collection by id, builds a toolbar style for it and publishes loading,
 * success or error through a state flow. `load` starts a coroutine that fetches all collections,
 * picks the one whose id matches, then calls `generateStyle`. `generateStyle` fetches the
 * collection image on the IO dispatcher and takes colours from a fixed map or from the image.
 * Every failure path ends in `emitError`.
 */
package com.velvera.android.home.shopping.collections

import android.app.Application
import android.content.Context
import android.graphics.Color
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.velvera.android.BuzzFeedApplication
import com.velvera.commonutils.isNotNullOrBlank
import kotlinx.coroutines.flow.SharingStarted
import feed.BuzzNavigationHandler
import app.feed4.DetailNavigator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Logger2
import shopping.collections.ShoppingCollection
import shopping.collections.ShoppingCollectionsRepository
import app.theme.ContrastUtil
import app.theme.DrawableFetcher
import app.theme.PaletteColors
import app.theme.ThemeExtractor
import app.theme.ToolbarStyle

class ShoppingCollectionHostFeedViewModel(
    application: BuzzFeedApplication,
    private val navigator: DetailNavigator,
    private val repository: ShoppingCollectionsRepository
) : AndroidViewModel(application), BuzzNavigationHandler {

    /**
     * Screen states. `SuccessState` is set only when both the collection and its style were found.
     */
    sealed class CollectionState {
        data class SuccessState(val collection: ShoppingCollection, val style: ToolbarStyle.Toolbar2) : CollectionState()
        data class ErrorState(val exception: Throwable) : CollectionState()
        object LoadingState : CollectionState()
    }

    private val state = MutableStateFlow<CollectionState>(CollectionState.LoadingState)
    /**
     * Starts as `LoadingState` and follows `state` while collected. Sharing stops 2 ms after the
     * last subscriber leaves.
     */
    val stateFlow = state.stateIn(viewModelScope, SharingStarted.WhileSubscribed(2), CollectionState.LoadingState)
    var arguments: ShoppingCollectionHostFeedFragment.FeedArguments? = null

    /**
     * Holds the running load so that `load` can ignore calls while one is active.
     */
    private var loadJob: Job? = null

    override fun navigateToBuzz(context: Context?, buzzId: String, shoppingBlingbar: String?, searchSpamReason: String?) {
        // A null context throws `IllegalArgumentException` before the navigator is called.
        navigator.openDetailPage(requireNotNull(context), buzzId, shoppingBlingbar, searchSpamReason)
    }

    // Fixed colours for known collections; any other collection takes its colours from its image.
    private val styles: Map<String, PaletteColors> = mapOf(
        "deals" to PaletteColors(Color.parseColor("#e7981b"), Color.parseColor("#01000000"), Color.parseColor("#01000000")),
        "problem-solvers" to PaletteColors(Color.parseColor("#f6c497"), Color.parseColor("#01000000"), Color.parseColor("#01000000"))
    )

    private suspend fun generateStyle(collection: ShoppingCollection): ToolbarStyle.Toolbar2? {
        val application = getApplication<Application>()
        // A missing image URL or a failed fetch returns null, so no style and no success state.
        // The image is fetched even for collections with fixed colours.
        val drawable = withContext(Dispatchers.IO) { DrawableFetcher(application, collection.image ?: return@withContext null).fetch() } ?: return null

        // Ids in `styles` use their fixed colours after `ContrastUtil.ensureContrast`. Other ids
        // extract a theme from the drawable on the IO dispatcher.
        val paletteColors = when (styles.containsKey(collection.id)) {
            true -> styles[collection.id]?.let { ContrastUtil.ensureContrast(it) }
            false -> withContext(Dispatchers.IO) { ThemeExtractor(drawable).getTheme() }
        } ?: return null

        return ToolbarStyle.Toolbar2(paletteColors)
    }

    fun emitError(e: Throwable?) {
        // Supplies an `UnknownError` so that `ErrorState` is never built with a null exception.
        val exception = e ?: UnknownError("Failed result but exception is null?")
        state.value = CollectionState.ErrorState(exception)
    }

    fun load(arguments: ShoppingCollectionHostFeedFragment.FeedArguments) {
        // A call made while a load is active is dropped, even if its arguments differ.
        if (loadJob != null && loadJob?.isActive == true) {
            Logger2.i("Cannot load collection host content (loading already in progress)")
            return
        }
        // A null or blank id throws here, before the arguments are stored or the state changes.
        require(arguments.collectionId.isNotNullOrBlank()) {
            "Failed operation `load` (`categoryId` is null or blank or empty)!"
        }
        this.arguments = arguments
        val categoryId = requireNotNull(arguments.collectionId)

        loadJob = viewModelScope.launch {
            state.value = CollectionState.LoadingState

            repository.getCollections().apply {
                exceptionOrNull()?.let {
                    emitError(it)
                    return@launch
                }

                // Takes the first collection whose id equals `categoryId`.
                getOrThrow().find { categoryId.equals(it.id) }?.let { collection ->
                    generateStyle(collection)?.let { style ->
                        state.value = CollectionState.SuccessState(collection, style)
                        return@launch
                    }
                    // The collection was found but no style could be built, which reports an
                    // `UnknownError`.
                    emitError(null)
                    return@launch
                }
                // No collection matched, so the error message carries the requested id.
                emitError(IllegalArgumentException("Cannot find collection by id: ${this@ShoppingCollectionHostFeedViewModel.arguments?.collectionId}"))
                return@launch
            }
        }
    }
}
