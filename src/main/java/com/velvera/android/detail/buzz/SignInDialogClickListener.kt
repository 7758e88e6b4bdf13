/*
 * Sends the user to login through the view model's detail router, whichever dialog button was
 * pressed; requireActivity throws if the fragment is detached.
 */
package com.velvera.android.detail.buzz

import android.content.DialogInterface

class SignInDialogClickListener(private val fragment: VeltaDorFragment) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        fragment.viewModel.detailRouter.showLogin(fragment.requireActivity(), 1)
    }
}
