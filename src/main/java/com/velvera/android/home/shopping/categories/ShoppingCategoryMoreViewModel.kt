/*
 * Loads the shopping category list from the repository and exposes its progress as a LoadState
 * stream. Construction starts the first load, and later load() calls are ignored while one is
 * still running. Each load sets Loading, then either Success with the categories or Error with the
 * failure.
 */
package com.velvera.android.home.shopping.categories

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import logging.Logger2
import app.settings.Edition
import shopping.ShoppingCategory
import shopping.ShoppingCategoryRepository

class ShoppingCategoryMoreViewModel(
    val dataSource: () -> Edition,
    private val categoryRepository: ShoppingCategoryRepository,
) : ViewModel() {

    private val state: MutableStateFlow<LoadState> = MutableStateFlow(LoadState.LoadingState)
    private var loadJob: Job? = null

    /**
     * Read-only view of state, collected only while subscribers exist.
     */
    val sharedState: StateFlow<LoadState> = state.stateIn(viewModelScope, SharingStarted.WhileSubscribed(), LoadState.LoadingState)

    fun load() {
        // Prevents overlapping fetches; once the job has finished or been cancelled, a new load
        // can start.
        if (loadJob?.isActive == true) {
            Logger2.log("Cannot load the 'More' Shopping Category (loading already in progress")
            return
        }

        loadJob = viewModelScope.launch {
            state.value = LoadState.LoadingState
            // A successful result yields Success and a failed one yields Error, so exactly one
            // branch runs.
            categoryRepository.fetchCategories().let { result ->
                result
                    .getOrNull()
                    ?.also { state.value = LoadState.Success(categories = it) }

                result
                    .exceptionOrNull()
                    ?.also { state.value = LoadState.Error(exception = it) }
            }
        }
    }

    init {
        load()
    }

    sealed class LoadState {
        object LoadingState : LoadState()

        data class Success(val categories: List<ShoppingCategory>) :
            LoadState()

        data class Error(val exception: Throwable) : LoadState()
    }
}
