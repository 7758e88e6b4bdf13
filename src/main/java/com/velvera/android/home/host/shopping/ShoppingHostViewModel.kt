/*
 * Loads shopping category icons into a StateFlow that moves from Loading to Success or Error.
 * Loading starts once when the view model is created and can be retried through load().
 */
package com.velvera.android.home.host.shopping

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.detail.StickyAdState
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted.Companion.WhileSubscribed
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import logging.Logger2
import shopping.ShoppingCategoryIcon
import shopping.ShoppingCategoryRepository

class ShoppingHostViewModel(
    private val repository: ShoppingCategoryRepository,
    val stickyAdViewModelDelegate: StickyAdState
) : ViewModel() {

    sealed class LoadState {
        object Loading : LoadState()
        data class Success(val data: List<ShoppingCategoryIcon>) : LoadState()
        data class Error(val error: Throwable) : LoadState()
    }

    private var loadJob: Job? = null

    private val stateFlow = MutableStateFlow<LoadState>(LoadState.Loading)
    /**
     * Initial value is Loading, and WhileSubscribed keeps upstream collection active only while
     * someone is collecting.
     */
    val state = stateFlow.stateIn(viewModelScope, WhileSubscribed(), LoadState.Loading)

    init {
        load()
    }

    fun load() {
        // A running load makes the call return early; a completed or cancelled job allows a new
        // load.
        loadJob?.run {
            if (isActive) {
                Logger2.i("Cannot load shopping main (loading already in progress)")
                return
            }
        }

        loadJob = viewModelScope.launch {
            // Reset to Loading so a retry after Error shows Loading again.
            stateFlow.value = LoadState.Loading
            repository.fetchCategoryList()
                .onSuccess { categories -> stateFlow.value = LoadState.Success(categories) }
                .onFailure { error -> stateFlow.value = LoadState.Error(error) }
            // Runs after the category list result has been handled, whether it succeeded or
            // failed.
            repository.fetchCategories()
        }
    }
}
