/*
 * Requests the next page of a category feed when scrolling nears the end. It checks the view
 * model's stored arguments and starts a page request in the view model's scope only while the
 * cached result has a usable next cursor.
 */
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
        // requireNotNull throws IllegalArgumentException if either argument was never set.
        val categoryName = requireNotNull(parameters?.categoryId)
        val isSubcategory = requireNotNull(parameters?.isSubcategory)
        val cursor = viewModel.repository.cachedResult?.next
        // Paging stops when the last page has no next cursor, or a blank one.
        if (cursor.isNotNullOrBlank()) {
            viewModel.viewModelScope.launch {
                viewModel.page(categoryName, isSubcategory)
            }
        }
    }

    override fun isLoading(): Boolean {
        // Only the Loading state counts as loading here, and PageLoading does not.
        return fragment.viewModel.feedState.value == UiState.Loading
    }
}
