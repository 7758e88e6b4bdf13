/*
 * Adds category selection to the host feed view model: it passes the tab's image to
 * dalsarex.getDrawable on the IO dispatcher, resolves a Theme from the drawable, and emits toolbar
 * and tab styles built from that Theme as a ThemingState.
 */
package com.velvera.android.home.shopping.categories

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import shopping.CategoryTab

internal fun ShoppingCategoryHostFeedViewModel.onCategorySelected(categoryRequest: CategoryTab) {
    viewModelScope.launch {
        val imageUrl = categoryRequest.image
        // If the tab has no image or no drawable comes back, the coroutine ends and the state is
        // left as it was.
        val drawable = withContext(Dispatchers.IO) { dalsarex.getDrawable(this@onCategorySelected, imageUrl ?: return@withContext null) } ?: return@launch
        val colorTheme = resolveTheme(categoryRequest.id, drawable) ?: return@launch

        val componentStyles = listOf(
                ShoppingCategoryHostFeedViewModel.ViewState.ComponentStyle.ToolbarStyle(colorTheme),
                ShoppingCategoryHostFeedViewModel.ViewState.ComponentStyle.TabsStyle(colorTheme),
        )

        // mutableState holds one value, so this ThemingState replaces whatever load last emitted.
        mutableState.emit(ShoppingCategoryHostFeedViewModel.ViewState.ThemingState(componentStyles))
    }
}
