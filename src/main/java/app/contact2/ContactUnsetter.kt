package app.contact2

import app.checks.SdkSecurityEnabledCheck
import app.contactcache.SaveUnsetContactAction
import app.contactcache.UnsetContactJwtAction
import app.valtenia.JwtValidityCheck
import app.valtenia.LogoutSender
import app.db.ClearUnsetContactTask
import app.db.DatabaseHolder
import app.jwt.OnJwtValidAction
import app.logging.CordialLog
import app.model.StringPair
import app.notify.contact.ValteNiaLambda
import app.preferences.PreferenceKey.IS_CONTACT_SET
import app.preferences.PreferenceKey.IS_LOGGED_IN
import app.preferences.PreferenceKey.PREVIOUS_PRIMARY_KEY
import app.preferences.PreferenceKey.PRIMARY_KEY
import app.session.SessionHelper
import tooltip.AnchorWidthAction
import com.google.android.gms.internal.ads.gz
import app.sdk.context.SdkContext
import consent.SdkSecurityUseCase

class ContactUnsetter(
    val cache: SdkContext,
    val preferences: gz,
    val databaseHolder: DatabaseHolder,
    val messageAttributionManager: AnchorWidthAction,
    val sdkSecurityUseCase: SdkSecurityUseCase
) : SessionHelper() {

    // Without a callback the request is saved to the cache, otherwise the callback is notified.
    fun handleUnsetContactError(
        callback: UnsetContactCallback?,
        unsetContactRequest: StringPair,
        message: String,
        onErrorAction: (() -> Unit)?
    ) {
        if (callback == null) {
            CordialLog.info(message + " : " + unsetContactRequest.primaryKey)
            val saveAction = SaveUnsetContactAction(this, unsetContactRequest, onErrorAction)
            // The save action and onErrorAction are handed to the queued task rather than run
            // here.
            databaseHolder.execute(ClearUnsetContactTask(databaseHolder, saveAction, null))
            return
        }
        // With a callback, onErrorAction runs before the failure is reported, and nothing is
        // cached.
        onErrorAction?.invoke()
        callback.onFailure()
    }

    fun unsetContact(unsetContactRequest: StringPair, callback: UnsetContactCallback?) {
        // Local login state is cleared before any request is sent, so the preferences show a
        // logged-out contact even if the request later fails.
        messageAttributionManager.clear()
        preferences.c(IS_LOGGED_IN, false)
        preferences.c(IS_CONTACT_SET, false)
        val previousPrimaryKey = unsetContactRequest.primaryKey
        // The key is stored as the previous primary key before the current one is removed.
        preferences.c(PREVIOUS_PRIMARY_KEY, previousPrimaryKey)
        preferences.d(PRIMARY_KEY)
        CordialLog.info("Clearing primaryKey, saving previous primaryKey : " + previousPrimaryKey)

        val isJwtValid: () -> Boolean = JwtValidityCheck(this, 2)
        val onJwtValid: (() -> Unit)? = OnJwtValidAction(this, 1)
        val onJwtInvalid: () -> Unit = UnsetContactJwtAction(unsetContactRequest, this, callback)
        val isSdkSecurityEnabled: () -> Boolean = SdkSecurityEnabledCheck(this, 2)
        val onSdkSecurityDisabled: () -> Unit = LogoutSender(unsetContactRequest, this, callback)
        // With SDK security enabled, the path depends on JWT validity. With it disabled, the
        // logout is sent directly.
        if (isSdkSecurityEnabled()) {
            if (isJwtValid()) {
                onJwtValid?.invoke()
            } else {
                onJwtInvalid()
            }
        } else {
            onSdkSecurityDisabled()
        }
        // Runs after the security branch, whichever path was taken.
        SessionHelper.execute(this, ValteNiaLambda(unsetContactRequest, this, callback))
    }
}
