/*
 * Action that has the host fragment's view model load with the fragment's feed arguments.
 */
package dalsarex

class LoadFeedArgumentsAction(
    val fragment: com.velvera.android.home.shopping.categories.ShoppingCategoryHostFeedFragment
) : () -> Unit {
    override operator fun invoke() {
        fragment.viewModel.load(fragment.feedArguments)
    }
}
