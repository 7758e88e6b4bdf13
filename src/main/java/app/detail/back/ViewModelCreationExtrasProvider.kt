/*
 * Supplies creation extras from the lazily resolved owner: its default extras when it offers
 * defaults, and CreationExtras.Empty otherwise.
 */
package app.detail.back

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

internal class ViewModelCreationExtrasProvider(private val ownerProvider: Lazy<ViewModelStoreOwner>) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        // The Lazy is resolved on the first invoke, not at construction.
        return (ownerProvider.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty
    }
}
