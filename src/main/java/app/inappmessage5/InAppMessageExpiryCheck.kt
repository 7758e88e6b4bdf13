/*
 * Decides whether to run a timestamps fetch session or a refresh, using checks that each receive
 * this SessionHelper subclass. checkExpiry reads the stored timestamps URL and its expiry date
 * from preferences and builds a SessionTask around a TimestampWindow, with ExpiryFetchAction and
 * DateTimeUtils. It then consults SessionHelperAction and TimestampsExpiredCheck. Nothing runs
 * unless the enabled check passes.
 */
package app.inappmessage5

import app.session.SessionHelper
import app.session.SessionTask
import app.time.DateTimeUtils
import app.checks.TimestampsExpiredCheck
import app.timestamps.tasks.ExpiryFetchAction
import app.timestamps.tasks.RefreshAction
import app.timestamps.tasks.SessionHelperAction
import app.timestamps.tasks.TimestampWindow
import app.api.ApiConfig
import app.inappmessage.InAppMessageDataUseCase
import app.preferences.PreferenceKey

import com.google.android.gms.internal.ads.bm0
import app.storage.CordialPreferences

import consent.SdkSecurityUseCase

/**
 * Reads the stored timestamps URL and its expiry date and, when enabled,
 * either runs the fetch task or the fallback action.
 */
class InAppMessageExpiryCheck(
    val preferences: CordialPreferences,
    val apiConfig: ApiConfig?,
    val timestampRepository: bm0?,
    val inAppMessageDataUseCase: InAppMessageDataUseCase,
    val sdkSecurityUseCase: SdkSecurityUseCase,
) : SessionHelper() {

    fun checkExpiry() {
        val timestampsUrl = preferences.get(PreferenceKey.TIMESTAMPS_URL)
        val expiryDate    = preferences.get(PreferenceKey.TIMESTAMPS_URL_EXPIRE_AT)
        // An expiry value of zero length is passed on as null. Any other value is read from
        // preferences a second time.
        val expiryDateOrNull = expiryDate.takeIf { it.isNotEmpty() }?.let {
            preferences.get(PreferenceKey.TIMESTAMPS_URL_EXPIRE_AT)
        }

        val onUrlExpired = ExpiryFetchAction(this, timestampsUrl)
        val utils        = DateTimeUtils(this, 1)
        val window       = TimestampWindow(timestampsUrl, expiryDateOrNull)

        val sessionTask = SessionTask(
            window,
            null,
            onUrlExpired,
            utils,
            2,
        )

        val isExpired      = TimestampsExpiredCheck(this, 1)
        val triggerRefresh = RefreshAction(this)
        val isEnabled      = SessionHelperAction(this)

        // The enabled check comes first, so the expiry check runs only when enabled. If expired,
        // the session task executes; otherwise the refresh runs. Every object above is built even
        // when this check fails.
        if (isEnabled()) {
            if (isExpired()) {
                sessionTask.execute()
            } else {
                triggerRefresh()
            }
        }
        // else: not enabled — do nothing
    }
}
