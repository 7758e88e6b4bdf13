/*
 * Settings row shared by the tech and editorial feedback entries, which differ only in the title
 * they are given. Tech feedback opens FeedbackMailer's tech flow. Editorial feedback sends an
 * email with the editorial subject and an empty body.
 */
package com.velvera.android.settings

import android.content.Context
import android.util.AttributeSet
import androidx.preference.Preference
import com.velvera.android.R
import com.google.android.gms.internal.atv_ads_framework.k_2
import logging.Logger
import app.dialog.FeedbackMailer

class FeedbackPreference @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0) : Preference(context, attrs, defStyleAttr, defStyleRes) {

    init {
        layoutResource = R.layout.preference_buzzfeed
    }

    override fun onClick() {
        super.onClick()

        k_2.h(this)

        // The title is matched by equality against the localized strings, so a title that equals
        // neither resource, including null, falls through to the log branch.
        when (title) {
            context.getString(R.string.pref_title_tech_feedback) -> FeedbackMailer.openTechFeedback(context)
            context.getString(R.string.pref_title_editorial_feedback) -> FeedbackMailer.sendEmail(context, "appsupport@company.example", context.getString(R.string.editorial_feedback_subject), "")
            else -> Logger.log("Feedback preference does not exist")
        }
    }
}
