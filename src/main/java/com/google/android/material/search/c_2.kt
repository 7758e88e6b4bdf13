package com.google.android.material.search

import android.view.View
import androidx.fragment.app.Fragment
import com.velvera.android.signin.SignInActivity

/** The quiz hub's sign-in button (kind 2), reached under this minified name: the sign-in screen opens. */
class c_2(val fragment: Fragment, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        fragment.startActivity(SignInActivity.SignInIntentBuilder().createIntent(fragment.requireContext()))
    }
}
