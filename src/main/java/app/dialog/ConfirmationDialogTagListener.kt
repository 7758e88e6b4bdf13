/*
 * Lifecycle callback that, on each fragment resume, picks a ConfirmationDialog's listener by tag:
 * RATE_TAG and BETA_TAG get RatingPromptListener, FEEDBACK_TAG gets FeedbackListener.
 */
package app.dialog

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.velvera.android.sharedfeature.common.ui.ConfirmationDialog

internal class ConfirmationDialogTagListener : FragmentManager.FragmentLifecycleCallbacks() {
    override fun onFragmentResumed(fm: FragmentManager, fragment: Fragment) {
        super.onFragmentResumed(fm, fragment)
        if (fragment is ConfirmationDialog) {
            // Other tags keep their listener; matching ones are set again on every resume.
            when (fragment.tag) {
                "RATE_TAG", "BETA_TAG" -> {
                    fragment.listener = RatingPromptListener()
                }
                "FEEDBACK_TAG" -> {
                    fragment.listener = FeedbackListener()
                }
            }
        }
    }
}
