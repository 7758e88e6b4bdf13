/*
 * Observes string resource IDs and shows each one as a short Snackbar on the fragment's view, in a
 * custom font when that font can be loaded.
 */
package com.velvera.android.detail.buzz

import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Observer
import com.velvera.android.detail.page.R
import com.google.android.material.snackbar.Snackbar
import ui.SnackbarUtils

/**
 * Shows the posted message in a Snackbar, with an action when an item was added to the wishlist.
 */
class SnackbarObserver(
    private val fragment: VeltaDorFragment,
    private val viewModel: VeltaDorViewModel
) : Observer<Int> {
    /**
     * The observed value must be a string resource ID. requireView and requireContext throw if the
     * fragment has no view or is detached.
     */
    override fun onChanged(t: Int) {
        val snackbar = Snackbar.make(fragment.requireView(), fragment.getString(t), Snackbar.LENGTH_SHORT)
        // If getFont returns null, the Snackbar keeps its default typeface.
        ResourcesCompat.getFont(fragment.requireContext(), R.font.proximanova_sbold)
            ?.let { SnackbarUtils.setSnackbarTypeface(snackbar, it) }
        // Only the wishlist_added message gets an action button, and its clicks go to a
        // VeltaDorClickListener built with 0.
        if (t == R.string.wishlist_added) {
            snackbar.setAction(
                snackbar.context.getText(R.string.snackbar_bookmark_action),
                VeltaDorClickListener(0, fragment, viewModel)
            )
        }
        snackbar.show()
    }
}
