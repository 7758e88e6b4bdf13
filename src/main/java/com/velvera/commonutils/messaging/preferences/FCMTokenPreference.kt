/*
 * A preference row that reports whether a Firebase Cloud Messaging token has been obtained and,
 * when tapped, offers that token through the system share sheet. During construction it asks
 * FirebaseMessaging for the token, and the success listener stores the result in the token field
 * and refreshes the summary. onClick reads the same field, so the row's behaviour depends on
 * whether that listener has already run.
 */
package com.velvera.commonutils.messaging.preferences

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import androidx.preference.Preference
import notifications.ActivityCallbacksAdapter
import app.notifications.FcmTokenUpdater
import com.velvera.commonutils.R
import com.google.android.exoplayer2.offline.e
import com.google.firebase.messaging.FirebaseMessaging

class FCMTokenPreference @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet?,
  defStyleAttr: Int = 0,
  defStyleRes: Int = 0
) :
    Preference(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ) {
  private var token: String? = null

  init {
    title = context.getString(R.string.common_utils_preference_debug_fcm_token_title)
    updateSummary()

    FirebaseMessaging.getInstance().token.e(ActivityCallbacksAdapter(
        FcmTokenUpdater(this)
    )).p(e(this))
    FirebaseMessaging.getInstance().token.addOnSuccessListener { newToken ->
      token = newToken
      updateSummary()
    }
  }

  private fun updateSummary() {
    // A null, empty or whitespace-only token all produce the not-available summary.
    summary = if (token?.isNotBlank() == true) {
      context.getString(R.string.common_utils_preference_debug_fcm_token_summary_available)
    } else {
      context.getString(R.string.common_utils_preference_debug_fcm_token_summary_not_available)
    }
  }

  override fun onClick() {
    super.onClick()

    // Until the success listener has stored a token, a tap shows no share sheet.
    val token = token ?: return

    val shareIntent = Intent().apply {
      action = Intent.ACTION_SEND
      type = "text/plain"
      putExtra(Intent.EXTRA_TEXT, token)
    }

    // Try to invoke the intent.
    val title = context.getString(R.string.common_utils_preference_debug_fcm_token_share_title)
    context.startActivity(Intent.createChooser(shareIntent, title))
  }
}
