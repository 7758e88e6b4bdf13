/*
 * Each of three constructors sets one field, and invoke acts on whichever is set. It returns the
 * owner's ViewModelStore, or loads the fragment's view model with its feed arguments and returns
 * Unit, or reports whether the inbox message reference is non-null.
 */
package app.providers

import androidx.lifecycle.ViewModelStoreOwner
import app.inbox.model.InboxMessageRef
import com.velvera.android.home.shopping.collections.ShoppingCollectionHostFeedFragment

class FactorySupplier : () -> Any? {

    private var messageRefReference : InboxMessageRef? = null

    private lateinit var lazyMav : Lazy<ViewModelStoreOwner>

    private lateinit var viewman : ShoppingCollectionHostFeedFragment
    constructor(mav : Lazy<ViewModelStoreOwner>)
    {
        lazyMav = mav
    }

    constructor(fragmentArgs: ShoppingCollectionHostFeedFragment)
    {
        viewman = fragmentArgs
    }

    constructor(date : InboxMessageRef?)
    {
        messageRefReference = date
    }
    override fun invoke(): Any = when {
        ::lazyMav.isInitialized -> lazyMav.value.viewModelStore
        ::viewman.isInitialized  -> {
            viewman.viewModel.load(viewman.feedArguments)
            Unit
        }
        else -> messageRefReference != null
    }

}
