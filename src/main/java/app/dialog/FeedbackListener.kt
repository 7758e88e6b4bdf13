package app.dialog

import android.view.View
import com.velvera.android.sharedfeature.common.ui.ConfirmationDialog

/** The feedback confirmation's button (FEEDBACK_TAG): opens a feedback mail. */
internal class FeedbackListener : ConfirmationDialog.ConfirmationClickListener {
    override fun onClick(view: View) {
        FeedbackMailer.openTechFeedback(view.context)
    }
}
