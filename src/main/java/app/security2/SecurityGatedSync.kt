/*
 * Gates the read-status sync behind a single-run flag, a feature flag and a login check. startSync
 * claims the shared syncInProgress flag with compareAndSet and then launches a SecuritySyncTask on
 * the use-case runner. sendOrRetry takes exactly one of three paths: the sync-disabled handler,
 * the not-logged-in handler, or a SessionAction that checks the token, refreshes it and retries.
 * It then hands a SendInboxReadStatusAction to runIfPending. completeWithCallback logs a message,
 * runs the optional completion and then tells the listener it finished.
 */
package app.security2

import app.base.BaseFeature
import app.checks.FeatureFlagCheck
import app.fallback.SyncDisabledHandler
import app.handlers.LoggedInCheck
import app.handlers.TokenCheck
import app.inbox2.SendInboxReadStatusAction
import app.inbox2.SyncReadStatusAction
import app.logging.CordialLog
import app.login.NotLoggedInHandler
import app.session.SessionAction
import app.session.SessionHelper
import app.welnotec.WelnoTecState
import app.sync.SyncCallback
import app.tasks.SecuritySyncTask
import app.token.RetrySync
import app.token.TokenRefresh
import app.storage.CordialPreferences
import com.google.android.gms.internal.ads.x23
import consent.SdkSecurityUseCase

class SecurityGatedSync(
    val securityRepository: x23,
    val preferences: CordialPreferences,
    val useCaseRunner: BaseFeature,
    val sdkSecurityUseCase: SdkSecurityUseCase
) : SessionHelper() {

    fun startSync(previousConsent: Boolean) {
        // Only one sync may run at a time
        if (!WelnoTecState.syncInProgress.compareAndSet(false, true)) {
            return
        }

        useCaseRunner.launch(
            SecuritySyncTask(
                useCaseRunner,
                previousConsent,
                SyncReadStatusAction(explicit = previousConsent, securityGate = this)
            )
        )
    }

    fun sendOrRetry(callback: SyncCallback, useCase: SecuritySyncListener) {
        val loggedInAction = SessionAction(
            check = TokenCheck(this),
            refresh = TokenRefresh(this),
            retry = RetrySync(callback, this, useCase)
        )
        val loggedInCheck = LoggedInCheck(this)
        val onNotLoggedIn = NotLoggedInHandler(callback, this, useCase)
        val featureFlagCheck = FeatureFlagCheck(this)
        val onSyncDisabled = SyncDisabledHandler(callback, this, useCase)

        // The feature flag is checked first, so while sync is disabled the login state is never
        // looked at.
        if (featureFlagCheck()) {
            if (loggedInCheck()) {
                loggedInAction.run()
            } else {
                onNotLoggedIn()
            }
        } else {
            onSyncDisabled()
        }

        // This is reached after whichever branch above ran.
        runIfPending(
            SendInboxReadStatusAction(callback, this, useCase)
        )
    }

    companion object {
        fun completeWithCallback(
            sync: SecurityGatedSync,
            useCase: SecuritySyncListener,
            callback: SyncCallback,
            message: String,
            completion: (() -> Unit)?
        ) {
            CordialLog.log(message)

            // The completion runs before onFinished, so it has already run by the time the
            // listener is told the sync is done.
            completion?.invoke()
            useCase.onFinished()
        }
    }
}
