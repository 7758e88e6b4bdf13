/*
 * Holds the state of a shopping category feed screen and fetches its content from
 * ShoppingCategoryRepository. load validates and stores the Args, then starts one tracked
 * coroutine that emits Loading followed by Success or Error. page emits PageLoading followed by a
 * Success marked as a page, or by Error. Both write the private MutableStateFlow, which observers
 * read through feedState, and sharing is forwarded to DetailNavigator.openDetailPage.
 */
package com.velvera.android.home.shopping.categories

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.feed4.DetailNavigator
import app.feed4.ShareActions
import com.velvera.android.home.shopping.categories.ShoppingCategoryFeedFragment.Args
import com.velvera.commonutils.isNotNullOrBlank
import app.comments.CommentsPageResult
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import logging.Logger2
import shopping.ShoppingCategoryRepository

class ShoppingCategoryFeedViewModel(
    val actions: DetailNavigator,
    val repository: ShoppingCategoryRepository
) : ViewModel(), ShareActions {

    /**
     * Every state change goes through this flow, which starts at Loading.
     */
    private val stateFlow = MutableStateFlow<UiState>(initialState)
    var arguments: Args? = null
    /**
     * Only load assigns this job; coroutines launched by page are not kept here.
     */
    var loadJob: Job? = null
    val feedState: StateFlow<UiState> = stateFlow
        .stateIn(
            viewModelScope,
            SharingStarted.Eagerly,
            initialState
        )

    override fun shareBuzz(
        context: Context,
        buzzId: String,
        title: String?,
        imageUrl: String?
    ) = actions.openDetailPage(context, buzzId, title, imageUrl)

    /**
     * validateArguments throws IllegalArgumentException before anything is stored if categoryId is
     * null or blank or isSubcategory is null.
     */
    fun load(arguments: Args, clearCache: Boolean) {
        validateArguments(arguments, "load")
        this.arguments = arguments
        val categoryId = requireNotNull(arguments.categoryId)
        val isSubcategory = requireNotNull(this.arguments?.isSubcategory)
        // A second call while the first fetch is still running is dropped, although the new
        // arguments were already saved above.
        if (loadJob?.isActive == true) {
            Logger2.i("Cannot load category feed (loading already in progress)")
            return
        }
        // This runs before the launch, so the cache is already empty when fetchCategory is called.
        if (clearCache) {
            repository.cachedResult = null
        }
        loadJob = viewModelScope.launch {
            stateFlow.value = UiState.Loading

            val result = repository.fetchCategory(categoryId, isSubcategory)
            result.onSuccess { stateFlow.value = UiState.Success(it, false) }
            result.onFailure { stateFlow.value = UiState.Error(it) }
        }
    }

    /**
     * Unlike load, this takes the ids directly, skips validation and the in-progress check, and
     * marks its Success with isPage = true.
     */
    fun page(categoryId: String, isSubcategory: Boolean) {
        viewModelScope.launch {
            stateFlow.value = UiState.PageLoading

            val result = repository.fetchCategory(categoryId, isSubcategory)
            result.onSuccess { stateFlow.value = UiState.Success(it, true) }
            result.onFailure { stateFlow.value = UiState.Error(it) }
        }
    }

    sealed class UiState {
        object Loading : UiState()
        object PageLoading : UiState()
        /**
         * isPage is true when the content came from page and false when it came from load.
         */
        data class Success(val content: CommentsPageResult, val isPage: Boolean) : UiState()
        data class Error(val exception: Throwable) : UiState()
    }

    companion object {
        val initialState: UiState = UiState.Loading

        // Ensures the arguments are present and carry a category id and subcategory flag.
        fun validateArguments(arguments: Args?, operation: String) = requireNotNull(arguments) {
                "Failed operation $operation (`arguments` are null; did you call `load` first?)!"
            }.also {
                // This runs only after the null check passes, and also returns the same Args, so
                // the function's result is the checked, non-null arguments.
                require(it.categoryId.isNotNullOrBlank()) {
                    "Failed operation `$operation` (`categoryId` is null or blank or empty)!"
                }
                requireNotNull(it.isSubcategory) {
                    "Failed operation `$operation` (`isSubcategory` is null)!"
                }
            }
    }
}
