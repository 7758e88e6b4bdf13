package com.velvera.android.home.shopping.categories

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import shopping.CategoryTab

/**
 * Runs outside loadJob, so the in-progress guard in load does not apply, and its Theming can
 * replace a Success or Error.
 */
internal fun ShoppingCategoryHostFeedViewModel.generateTheming(categoryRequest: CategoryTab) {
    viewModelScope.launch {
        val imageUrl = categoryRequest.image
        // A null drawable or theme ends quietly and leaves the current state as is.
        val drawable = withContext(Dispatchers.IO) { dalsarex.GetDrawableCoroutine() } ?: return@launch
        val colorTheme = resolveTheme(categoryRequest.id, drawable) ?: return@launch

        val componentStyles = listOf(
                ShoppingCategoryHostFeedViewModel.ViewState.ComponentStyle.Toolbar(colorTheme),
                ShoppingCategoryHostFeedViewModel.ViewState.ComponentStyle.Tabs(colorTheme),
        )

        mutableState.emit(ShoppingCategoryHostFeedViewModel.ViewState.Theming(componentStyles))
    }
}
