/*
 * Pushes a shopping collection feed fragment into the host fragment's child container. The
 * collection id travels as fragment arguments, and the transaction is added to the back stack.
 */
package app.shopping.feed

import androidx.fragment.app.commit
import com.velvera.android.home.shopping.collections.ShoppingCollectionFeedFragment
import com.velvera.android.home.shopping.collections.ShoppingCollectionHostFeedFragment
import shopping.collections.ShoppingCollection

class LaunchShoppingFeedAction(
    private val fragment: ShoppingCollectionHostFeedFragment,
    private val collection: ShoppingCollection
) {
    fun launchFeed() {
        // If the child back stack already has an entry, nothing happens, so repeat calls cannot
        // stack feeds.
        if (fragment.childFragmentManager.backStackEntryCount > 0) return

        val currentCollection = collection
        val currentFragment = ShoppingCollectionFeedFragment()
        val args = ShoppingCollectionFeedFragment.Args()
        args.collectionId = currentCollection.id
        currentFragment.arguments = args.bundle

        fragment.childFragmentManager.commit {
            setReorderingAllowed(true)
            // A fade-in animation is used on enter, and 0 means no exit animation.
            setCustomAnimations(
                android.R.anim.fade_in,
                0
            )
            replace(
                fragment.binding.fragmentContainer.id,
                currentFragment,
                ShoppingCollectionFeedFragment::class.simpleName
            )
            // The back-stack entry name joins the fragment tag and the collection id.
            addToBackStack(currentFragment.tag + ":" + currentCollection.id)
        }
    }
}
