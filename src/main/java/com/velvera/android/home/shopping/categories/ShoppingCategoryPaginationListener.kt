package com.velvera.android.home.shopping.categories

import androidx.lifecycle.viewModelScope
import app.paging.EndlessScrollListener
import com.velvera.android.home.shopping.categories.ShoppingCategoryFeedViewModel.UiState
import com.velvera.commonutils.isNotNullOrBlank
import kotlinx.coroutines.launch

class ShoppingCategoryPaginationListener(private val fragment: ShoppingCategoryFeedFragment) :
    EndlessScrollListener() {
    override fun onLoadMore() {
        val viewModel = fragment.viewModel
        ShoppingCategoryFeedViewModel.validateArguments(viewModel.arguments, "page")
        val parameters = viewModel.arguments
        // Throws IllegalArgumentException when the view model holds no arguments or lacks either
        // value.
        val categoryName = requireNotNull(parameters?.categoryId)
        val isSubcategory = requireNotNull(parameters?.isSubcategory)
        val cursor = viewModel.repository.getCursorAndDirection()
        // Paging stops when there is no cursor or when the value it selects is null or blank.
        if (cursor != null && cursor.first.getValue(cursor.second).isNotNullOrBlank()) {
            // Launched in the view model's scope, so the page load is not tied to the fragment's
            // view.
            viewModel.viewModelScope.launch {
                com.velvera.android.home.shopping.categories.LoadPageCoroutine(
                    categoryName = categoryName,
                    isSubcategory = isSubcategory
                )
            }
        }
    }

    override fun isLoading(): Boolean {
        return fragment.viewModel.feedState.value == UiState.Loading
    }
}
