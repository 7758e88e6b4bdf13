package app.dialog

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import com.velvera.android.R

/** Opens the user's mail app for feedback, and the app's store page for a review. */
object FeedbackMailer {

    /** A mail to [address] with [subject] and [body] in the user's mail app. */
    @JvmStatic
    fun sendEmail(context: Context, address: String, subject: String, body: String) {
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")).apply {
            putExtra(Intent.EXTRA_EMAIL, arrayOf(address))
            putExtra(Intent.EXTRA_SUBJECT, subject)
            putExtra(Intent.EXTRA_TEXT, body)
        }
        context.startActivity(Intent.createChooser(intent, subject).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    /** Technical feedback: the mail's body carries the device and app version. */
    @JvmStatic
    fun openTechFeedback(context: Context) {
        val version = context.packageManager.getPackageInfo(context.packageName, 0).versionName
        val device = "${Build.MANUFACTURER} ${Build.MODEL}, Android ${Build.VERSION.RELEASE}, app $version"
        sendEmail(context, "appsupport@company.example", context.getString(R.string.tech_feedback_subject),
            context.getString(R.string.tech_feedback_body, device))
    }

    /** The app's page in the Play Store app, or on the web where no store app is installed. */
    @JvmStatic
    fun launch(context: Context) {
        val market = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=${context.packageName}"))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(market)
        } catch (e: ActivityNotFoundException) {
            context.startActivity(Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=${context.packageName}"))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }
}
