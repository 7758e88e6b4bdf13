/*
 * Supplies the lazily resolved owner's default view model creation extras, or CreationExtras.Empty
 * when the owner offers no defaults.
 */
package app.providers

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class ExtrasSupplier : () -> Any? {
    private lateinit var hvm : Lazy<ViewModelStoreOwner>
    constructor(okViewMod : Lazy<ViewModelStoreOwner>)
    {
        hvm = okViewMod
    }

    override fun invoke(): Any = (hvm.value as? HasDefaultViewModelProviderFactory)
        ?.defaultViewModelCreationExtras ?: CreationExtras.Empty


}
