package app.feed4

import android.view.View
import com.skydoves.balloon.Balloon
import com.velvera.android.ratingprompt.RatingPromptDialog

/**
 * The owner's type must match kind or the cast throws. Only kind 0 takes a Balloon owner.
 */
class DismissClickListener(val owner: Any, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> (owner as Balloon).dismiss()
            else -> (owner as RatingPromptDialog).dismiss()
        }
    }
}
