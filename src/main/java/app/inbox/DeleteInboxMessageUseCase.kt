package app.inbox

import app.extras.KbAdapter
import app.inbox.db.QueryFirstInboxMessageJob
import app.logging.CordialLog
import app.sdk.context.SdkContext
import app.session.SessionHelper
import app.storage.CordialPreferences
import app.inbox.data.InboxDatabase
import app.inbox.model.InboxMessageRef
import repository.MessageRepository
import app.util.ResultCallback
import consent.SdkSecurityUseCase
import cartstate.ContactOrderState

/**
 * Use case that deletes inbox messages
 *
 * @param config sdk config
 * @param preferences the sdk preferences
 * @param inboxRepository which stores the inbox messages
 * @param messageRepository which receives the ids of deleted messages
 * @param syncRepository which receives the ids of deleted messages for syncing
 * @param sdkSecurityUseCase the sdk security use case
 */
class DeleteInboxMessageUseCase (
    val config: SdkContext,
    val preferences: CordialPreferences,
    val inboxRepository: InboxDatabase,
    val messageRepository: MessageRepository,
    val syncRepository: KbAdapter,
    val sdkSecurityUseCase: SdkSecurityUseCase) : SessionHelper() {

    /**
     * Query the first inbox message and hand it to the delete flow, unless a delete is running
     */
    fun startDelete() {
        // compareAndSet checks and takes the lock in one atomic step, so only one of two
        // concurrent callers proceeds. InboxDeleteCallback.onSuccess releases it.
        if (!ContactOrderState.deleteLock.compareAndSet(false, true)) {
            // if delete is locked, just get out right away
            return
        }

        // The query result is delivered to a ResultCallback wrapping this use case.
        inboxRepository.launchTask { QueryFirstInboxMessageJob(inboxRepository, ResultCallback(this)).run() }
    }

    companion object {
        /**
         * Close out life cycle for a delete request. We will run a logger statement, run the
         * additional action (if any) and hide loading.
         *
         * @param state our delete message use case
         * @param listener the holding state whose loading is hidden
         * @param request the delete request
         * @param cancelMessage message for the log
         * @param cancelAction any additional life cycle items to include
         */
        fun finishDelete(
            state: DeleteInboxMessageUseCase,
            listener: InboxDeleteState,
            request: InboxMessageRef?,
            cancelMessage: String,
            cancelAction: (() -> Unit)?) {
            // Order is log, then the optional cancel action, then hide loading; a null
            // cancelAction is skipped and loading is hidden either way.
            CordialLog.info(cancelMessage)
            cancelAction?.invoke()
            listener.hideLoading()
        }
    }
}
