/*
 * Logs the user out through the view model's auth repository and resets the state tied to the
 * account. run syncs first and, when the experiment flag is on, logs out in the browser. Then, on
 * the main dispatcher, it clears the local login, the recent search suggestions and the analytics
 * user fields, sends a tracking event if cordialAnalytics is set, restarts the bookmark sync actor
 * and deletes the stored sync key. The ATS SDK is reset last, and any exception is logged rather
 * than rethrown.
 */
package app.launcher

import android.app.Activity
import android.content.Context
import android.provider.SearchRecentSuggestions
import app.analytics2.AnalyticsModule
import app.ats.helper.AtsManagerHelper
import app.abtest.ExperimentFlags
import app.notifications.topics.FcmTopicManager
import analytics.CommonAnalyticsModule
import com.velvera.android.AppContainer
import com.velvera.android.analytics.calrolin.data.CommonMetadataProperties
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Logger2
import ui.Navigator

class LogoutCoroutine(val viewModel : DeepLinkViewModel, val activity : Activity) {

    @Suppress("TooGenericExceptionCaught")
    suspend fun run() {
        try {
            // This is awaited before any logout step, so the sync runs while the user is still
            // signed in.
            viewModel.authRepository.syncAll()

            // Only handle the logout for the browser if we are using the selmeMexExperiment.
            if (ExperimentFlags.selmeMexExperiment.isEnabled) {
                viewModel.authRepository.logoutWithBrowser(activity)
            }

            withContext(Dispatchers.Main) {
                val appContext: Context = activity.applicationContext
                viewModel.authRepository.logout()
                // The authority and mode must match the suggestions provider's own settings;
                // clearHistory drops every saved query.
                SearchRecentSuggestions(appContext.applicationContext, "com.velvera.android.data.SearchSuggester", 1)
                        .clearHistory()
                val commonAnalyticsModule = CommonAnalyticsModule.instance
                        ?: throw IllegalStateException("CommonAnalyticsModule must be initialized by calling CommonAnalyticsModule.initialize")
                commonAnalyticsModule.coreProperties.random_user_uuid = null
                val analyticsModule = AnalyticsModule.instance
                        ?: throw IllegalArgumentException("BuzzfeedAnalyticsModule must be initialized by calling BuzzfeedAnalyticsModule.initialize")
                (analyticsModule.metadata as CommonMetadataProperties).login_status = null
                if (viewModel.cordialAnalytics != null) {
                    val topicStatus = FcmTopicManager.getCovidTopicStatus(appContext)
                    viewModel.cordialAnalytics!!.trackEvent(Navigator.getScreenName(appContext), topicStatus)
                }
                // Restart bookmark syncing on a fresh job and drop the stored sync key
                val bookmarkRepository = AppContainer.getCurrent().bookmarkRepository
                // Cancelling the old job stops the previous actor, and the new Job becomes the
                // parent that a later logout cancels in turn.
                bookmarkRepository.syncJob.cancel()
                val syncJob = Job()
                bookmarkRepository.syncJob = syncJob
                bookmarkRepository.syncActorJob = bookmarkRepository.dispatcher.launch(syncJob) {
                    bookmarkRepository.runSyncActor()
                }
                val syncStore = bookmarkRepository.cache
                syncStore.preferences.edit().remove(syncStore.key()).apply()
            }
            // This runs on the caller's dispatcher after the main-thread block finishes, and only
            // if nothing earlier threw.
            AtsManagerHelper.resetSdk()
        } catch (e: Exception) {
            // The caller sees a normal return even when logout failed partway.
            Logger2.exception(e, "Exception thrown when attempting to logout")
        }
    }

}
