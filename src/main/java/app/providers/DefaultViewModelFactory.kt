/*
 * Supplies the lazily resolved owner's default view model provider factory when the owner provides
 * one, and otherwise the fragment's own default factory. Each invocation reads the Lazy, which
 * resolves it on first use.
 */
package app.providers

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner

class DefaultViewModelFactory : () -> Any? {
    private lateinit var preferenceReference : Lazy<ViewModelStoreOwner>
    private lateinit var fragment : Fragment
    constructor(fragment: Fragment, owner : Lazy<ViewModelStoreOwner>)
    {
        this.fragment = fragment
        preferenceReference = owner
    }
    override fun invoke(): Any = (preferenceReference.value as? HasDefaultViewModelProviderFactory)
        ?.defaultViewModelProviderFactory
        ?: fragment.defaultViewModelProviderFactory
}
