/*
 * Debug action that shows RatingPromptDialog immediately when tapped. The dialog is tagged with
 * the dialog class's simple name in the activity's fragment manager.
 */
package com.velvera.android.settings.debug

import android.content.Context
import android.util.AttributeSet
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.preference.Preference
import com.velvera.android.R
import com.velvera.android.ratingprompt.RatingPromptDialog

class RatingPromptPreference @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : Preference(context, attrs, defStyleAttr, defStyleRes) {

    init {
        layoutResource = R.layout.preference_buzzfeed
        title = "Trigger Rating Prompt"
    }

    override fun onClick() {
        super.onClick()
        val ratingDialog: DialogFragment = RatingPromptDialog()
        // This is a hard cast, so the preference's context must be a FragmentActivity. Any other
        // context makes this line throw, unlike the safe cast in LaunchDetailPagePreference.
        val fragManager = (context as FragmentActivity).supportFragmentManager
        ratingDialog.show(fragManager, RatingPromptDialog::class.java.simpleName)
    }
}
