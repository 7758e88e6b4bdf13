/*
 * Opens the positive confirmation under RATE_TAG, which ConfirmationDialogTagListener matches to
 * attach its listener, then dismisses the prompt.
 */
package app.dialog

import android.view.View
import com.velvera.android.ratingprompt.RatingPromptDialog

internal class RatingPromptClickListener(private val dialog: RatingPromptDialog) : View.OnClickListener {
    override fun onClick(view: View?) {
        dialog.positiveConfirmation.show(
                dialog.requireActivity().supportFragmentManager,
                "RATE_TAG")
        dialog.dismiss()
    }
}
