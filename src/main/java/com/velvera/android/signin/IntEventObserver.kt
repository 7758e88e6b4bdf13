/*
 * Treats each emission as an Int string resource. Kind 0 hands it to the sign-in fragment's error
 * display, and other kinds show it as a long toast on the comments fragment.
 */
package com.velvera.android.signin

import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.velvera.android.comments.CommentsFragment

class IntEventObserver(@JvmField val fragment: Fragment, @JvmField val kind: Int) : Observer<Any?> {

    override fun onChanged(it: Any?) {
        val value = it as Int
        when (kind) {
            0 -> (fragment as SignInFragment).showSignInError(value)
            else -> (fragment as CommentsFragment).apply {
                Toast.makeText(context, getString(value), Toast.LENGTH_LONG).show()
            }
        }
    }
}
