package app.inappmessage

import app.inappmessage.actions.UnsetContactAction
import app.session.SessionHelper
import consent.SdkSecurityUseCase
import app.result.ResultRepository
import app.welnotec.WelnoTecRepository
import app.apiclient.CordialApiClient
import app.inappmessage.data.InAppMessageDatabase
import app.inapp.message.loadInAppMessage
import inappmodel.InAppMessageProperties
import app.welnotec.WelnoTecState
import app.feed4.FeedActionLambda

class InAppMessageManager internal constructor(
    val cacheRepository: CordialApiClient,
    override val eventDispatcher: InAppMessageDatabase,
    private val fetchUseCase: WelnoTecRepository,
    private val contactUseCase: ResultRepository,
    private val sdkSecurityUseCase: SdkSecurityUseCase
) : SessionHelper(), InAppMessageHandler {

    override fun displayMessage(message: InAppMessageProperties, messageCallback: InAppMessageCallback) {
        // runIfPending below is reached on every path; only the branch with a JWT token sets
        // pending here.
        if (isNetworkAvailable()) {
            if (hasJwtToken()) {
                pending = true
            } else {
                handleFailure(messageCallback, message, "Jwt is absent") {
                    // This hook runs only if handleFailure does not retry the message.
                    SdkSecurityUseCase.updateJwt(sdkSecurityUseCase)
                }
            }
        } else {
            handleFailure(messageCallback, message, "No network connection")
        }

        runIfPending(UnsetContactAction(this, message, messageCallback))
    }

    internal fun handleFailure(
        messageCallback: InAppMessageCallback,
        message: InAppMessageProperties,
        errorMessage: String,
        onCompleted: (() -> Unit)? = null
    ) {
        // An expired token is retried once, marking the message as stale.
        val shouldDisplayAsync = errorMessage == "The provided token has expired" && !message.stale
        if (shouldDisplayAsync) {
            message.stale = true
            displayMessage(message, messageCallback)
        } else {
            onCompleted?.invoke()
            // Clearing the flag lets a later refreshMessages start a new fetch.
            WelnoTecState.fetchInProgress.set(false)
        }
    }

    override fun trackEvent(event: String) {
        eventDispatcher.launchTask {
            eventDispatcher.trackEvent(event)
        }
    }

    override fun refreshMessages() {
        // compareAndSet allows one fetch at a time; concurrent calls return while the flag is set.
        // Without a database the fetch's completion never runs to clear the flag, so none starts.
        if (fetchUseCase.database == null || !WelnoTecState.fetchInProgress.compareAndSet(false, true)) {
            return
        }

        fetchUseCase.launchTask {
            // The newest queued message is fetched and displayed; none clears the in-progress flag.
            loadInAppMessage(fetchUseCase) { it, rowId -> FeedActionLambda(this, 1)(it, rowId) }
        }
    }
}
