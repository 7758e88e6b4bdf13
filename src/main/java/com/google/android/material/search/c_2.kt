package com.google.android.material.search

import android.view.View
import androidx.fragment.app.Fragment
import com.velvera.android.ratingprompt.RatingPromptDialog
import com.velvera.android.signin.SignInActivity

/**
 * Click listeners reached under this minified name, by [kind]: the quiz hub's sign-in button (2) opens the
 * sign-in screen; the rating prompt's "meh" (3) shows its feedback confirmation and closes the prompt.
 */
class c_2(val fragment: Fragment, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            3 -> {
                val dialog = fragment as RatingPromptDialog
                // The "FEEDBACK_TAG" tag is what ConfirmationDialogTagListener matches to attach its listener.
                dialog.negativeConfirmation.show(dialog.requireActivity().supportFragmentManager, "FEEDBACK_TAG")
                dialog.dismiss()
            }
            else -> fragment.startActivity(SignInActivity.SignInIntentBuilder().createIntent(fragment.requireContext()))
        }
    }
}
