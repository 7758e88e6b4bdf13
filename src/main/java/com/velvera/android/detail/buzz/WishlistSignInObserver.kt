/*
 * Each emission shows a wishlist sign-in dialog. Its positive button sends the user to login
 * through SignInDialogClickListener, and its negative button only dismisses the dialog.
 */
package com.velvera.android.detail.buzz

import androidx.lifecycle.Observer
import com.velvera.android.detail.page.R
import androidx.appcompat.app.AlertDialog

class WishlistSignInObserver(private val fragment: VeltaDorFragment) : Observer<Unit> {
    override fun onChanged(t: Unit) {
        AlertDialog.Builder(fragment.requireContext())
            .setTitle(R.string.wishlist_signin_title)
            .setPositiveButton(
                R.string.bookmark_signin_now,
                SignInDialogClickListener(
                    fragment
                )
            )
            .setNegativeButton(R.string.bookmark_signin_not_now, null)
            .show()
    }
}
