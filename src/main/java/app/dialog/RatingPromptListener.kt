package app.dialog

import android.view.View
import com.velvera.android.sharedfeature.common.ui.ConfirmationDialog

/** The rating confirmation's button (RATE_TAG, BETA_TAG): opens the app's store page. */
internal class RatingPromptListener : ConfirmationDialog.ConfirmationClickListener {
    override fun onClick(view: View) {
        FeedbackMailer.launch(view.context)
    }
}
