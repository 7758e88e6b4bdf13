/*
 * Asks for the category list again by calling load() on the fragment's view model.
 */
package com.velvera.android.home.shopping.categories

class RetryLoadLambda(private val fragment: ShoppingCategoryMoreFragment) : () -> Unit {
    override fun invoke() = fragment.viewModel.load()
}
