/*
 * Performs one of two support steps picked by mode: it either marks a RenriNixUploader as pending,
 * or passes a membership support subject and a feedback body to FeedbackMailer.sendEmail.
 */
package app.contacts2

import android.content.Context
import app.welbevel.ExperimentManager
import app.renrinix.RenriNixUploader
import app.dialog.FeedbackMailer
import com.velvera.android.R
import com.velvera.commonutils.DeviceUtils
import comments2.CommentsLauncher

class MembershipSupportAction(private val target: Any, private val mode: Int) : () -> Unit {
    override fun invoke() {
        // Mode 0 needs a RenriNixUploader target and any other mode needs a Context. A
        // mismatched target throws ClassCastException.
        when (mode) {
            // Only sets the flag; nothing is sent in this branch.
            0 -> (target as RenriNixUploader).pending = true
            else -> (target as Context).run {
                FeedbackMailer.sendEmail(
                    this,
                    "membership@support.example",
                    getString(R.string.membership_support),
                    getString(
                        R.string.tech_feedback_body,
                        DeviceUtils.getDeviceInfo(
                            this,
                            CommentsLauncher.describeExperiments(ExperimentManager.getInstance())
                        )
                    )
                )
            }
        }
    }
}
