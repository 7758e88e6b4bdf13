/*
 * Forwards each non-null emitted Boolean to the fragment's loading-state setter, and ignores
 * nulls.
 */
package com.velvera.android.signin

import androidx.lifecycle.Observer

class SignInBooleanObserver(@JvmField val fragment: SignInFragment) : Observer<Boolean?> {

    override fun onChanged(it: Boolean?) {
        it?.let(fragment::setLoadingState)
    }
}
