/*
 * Ends the current contact's session locally and sends or caches the request to unset it.
 * unsetContact clears attribution and the identity values in preferences, then picks one of three
 * lambdas by network and JWT state, and finally hands a further lambda to runIfPending.
 * handleUnsetContactError is the error path that ResponseCallback calls for this request kind.
 */
package app.contact2

import app.messaging.lambdas.DefaultStateLambda
import app.contactcache.SaveUnsetContactAction
import app.contactcache.UnsetContactJwtAction
import app.inappmessage.actions.ThemeAction
import app.inappmessage.actions.UnsetContactAction
import app.db.ClearUnsetContactTask
import app.db.DatabaseHolder
import app.logging.CordialLog
import app.model.StringPair
import app.notify.contact.ValteNiaLambda
import app.storage.StorageKey.IS_CONTACT_SET
import app.storage.StorageKey.IS_LOGGED_IN
import app.storage.StorageKey.PREVIOUS_PRIMARY_KEY
import app.storage.StorageKey.PRIMARY_KEY
import app.session.SessionHelper
import attribution.AdsRepository
import app.storage.CordialPreferences
import app.sdk.context.SdkContext
import consent.SdkSecurityUseCase

class ContactUnsetter(
    val cache: SdkContext,
    val preferences: CordialPreferences,
    val databaseHolder: DatabaseHolder,
    val messageAttributionManager: AdsRepository,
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
            CordialLog.info(message + " : " + unsetContactRequest.value)
            val saveAction = SaveUnsetContactAction(this, unsetContactRequest, onErrorAction)
            // The save action runs inside ClearUnsetContactTask, so caching goes through the same
            // database task that ResponseCallback runs, with no save action, after a successful
            // unset.
            databaseHolder.execute(ClearUnsetContactTask(databaseHolder, saveAction, null))
            return
        }
        // onErrorAction runs before the callback learns of the failure.
        onErrorAction?.invoke()
        callback.onFailure()
    }

    fun unsetContact(unsetContactRequest: StringPair, callback: UnsetContactCallback?) {
        messageAttributionManager.reset()
        preferences.put(IS_LOGGED_IN, false)
        preferences.put(IS_CONTACT_SET, false)
        // The request's value is kept as the previous primary key before the current key is
        // removed.
        val previousPrimaryKey = unsetContactRequest.value
        preferences.put(PREVIOUS_PRIMARY_KEY, previousPrimaryKey)
        preferences.remove(PRIMARY_KEY)
        CordialLog.info("Clearing primaryKey, saving previous primaryKey : " + previousPrimaryKey)

        // Each lambda's result is cast to Boolean, so a non-Boolean result throws
        // ClassCastException. Online, only one of onJwtValid and onJwtInvalid is called; offline,
        // onOffline is called instead.
        val isJwtValid = ThemeAction(this, 2)
        val onJwtValid: (() -> Any?)? = ThemeAction(this, 0)
        val onJwtInvalid: () -> Unit = UnsetContactJwtAction(unsetContactRequest, this, callback)
        val isNetworkAvailable = DefaultStateLambda(0)
        val onOffline: () -> Unit = UnsetContactAction(unsetContactRequest, this, callback)
        // With a network connection, the path depends on JWT validity. Without one, the request
        // is saved to the cache.
        if (isNetworkAvailable() as Boolean) {
            if (isJwtValid() as Boolean) {
                onJwtValid?.invoke()
            } else {
                onJwtInvalid()
            }
        } else {
            onOffline()
        }
        // runIfPending gets the same request and callback after whichever branch above has run.
        runIfPending(ValteNiaLambda(unsetContactRequest, this, callback))
    }
}
