/*
 * Runs one of three actions per emission, chosen by kind. It casts the target and the value to
 * what that action needs. Kind 0 closes the sign-in screen with a success result. Kind 1 adds a
 * lifecycle observer built from the helper. Other kinds launch sign-in from the comments screen.
 */
package com.velvera.android.signin

import android.app.Activity
import android.content.Intent
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.velvera.android.comments.CommentsFragment
import com.lansano.otpublishers.headless.UI.Helper.a_2
import com.lansano.otpublishers.headless.UI.Helper.b_2

class MultiActionObserver(@JvmField val target: Any, @JvmField val kind: Int) : Observer<Any?> {

    override fun onChanged(it: Any?) {
        when (kind) {
            0 -> (target as SignInFragment).apply {
                errorDialog?.dismiss()

                (activity as? SignInActivity)?.let { signInActivity ->
                    if (!signInActivity.isFinishing) {
                        signInActivity.setResult(Activity.RESULT_OK, Intent())
                        signInActivity.finish()
                    }
                }
            }
            1 -> (target as b_2).let { helper ->
                (it as LifecycleOwner?)?.apply {
                    lifecycle.addObserver(a_2.a(helper))
                }
            }
            else -> {
                // The emitted Int becomes the request code that the comments screen's result comes
                // back under.
                val requestCode = it as Int
                (target as CommentsFragment).apply {
                    startActivityForResult(SignInActivity.SignInIntentBuilder().createIntent(requireActivity()), requestCode)
                }
            }
        }
    }
}
