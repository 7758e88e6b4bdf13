/*
 * The view model for a video detail page, which also serves as a WebView JavaScript bridge. Its
 * @JavascriptInterface methods can be called from page script once the object is registered with a
 * WebView. They copy text to the clipboard, open a video through linkHandler and report whether
 * the user is ad-free. Page data lives in a LiveData. eventSubject publishes a YoutubeVideoOpened
 * event after each video is opened. uiState merges login and subscription flows into one boolean.
 * The companion Factory builds the model from AppContainer.
 */
package app.detail.fallback

import app.detail.StickyAdState
import android.app.Application
import android.content.ClipData
import android.content.ClipboardManager
import android.webkit.JavascriptInterface
import androidx.core.content.ContextCompat
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.initializer
import app.auth.AuthManager
import app.billing.BillingRepository
import com.velvera.android.BuzzFeedApplication
import com.velvera.android.detail.common.DetailLinkHandler
import app.detail2.DetailPageModel
import app.detail2.DetailRepository
import kotlinx.coroutines.flow.combine as f0_2
import kotlinx.coroutines.flow.SharingStarted as t0_2
import events.EventRelay
import events.YoutubeVideoOpened
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

class VideoDetailViewModel(
    application: BuzzFeedApplication,
    val repository: DetailRepository,
    val authRepository: AuthManager,
    val linkHandler: DetailLinkHandler,
    val privacyManager: StickyAdState
) : AndroidViewModel(application) {

    val mutableState = MutableLiveData<DetailPageModel>()

    /**
     * This is the same object as mutableState, not a read-only view, so a write through either
     * name is seen by both.
     */
    val state: MutableLiveData<DetailPageModel> = mutableState

    val eventSubject = EventRelay<Any>()

    // Combines the logged-in and subscription states, both starting as false
    val uiState = run {
        // BillingRepository.instance must be set before this view model is built, because !!
        // throws otherwise. WhileSubscribed collects upstream only while uiState has collectors.
        val subscriptionState = BillingRepository.instance!!.subscriptionStatusFlow.map { it.isSubscribed }.distinctUntilChanged().stateIn(
            viewModelScope,
            t0_2.WhileSubscribed(),
            false
        )
        val tokenStateLiveData = authRepository.tokenStateView.map { it.isLoggedIn() }.distinctUntilChanged().stateIn(
            viewModelScope,
            t0_2.WhileSubscribed(),
            false
        )
        // The result is true only when both inputs are true. For example, logged in but not
        // subscribed gives false.
        f0_2(tokenStateLiveData, subscriptionState) { isLoggedIn: Boolean, isSubscribed: Boolean ->
                isLoggedIn && isSubscribed
            }.distinctUntilChanged().stateIn(
            viewModelScope,
            t0_2.WhileSubscribed(),
            false
        )
    }

    fun updateOptOut() {
        val adState = privacyManager
        adState.loadAdSlot()
    }

    @JavascriptInterface
    fun viewResponses() {

    }

    @JavascriptInterface
    fun optOut(): Boolean = privacyManager.isAdFree()

    @JavascriptInterface
    fun copyToClipboard(text: String) {
        // If the system service is null, the safe call skips the copy. The clip is always labelled
        // "url", whatever the text is.
        ContextCompat.getSystemService(
            getApplication<Application>(),
            ClipboardManager::class.java
        )?.setPrimaryClip(ClipData.newPlainText("url", text))
    }

    @JavascriptInterface
    fun playYoutube(videoId: String) {
        val context = getApplication<Application>()

        // The video opens first, and only then is the event published to eventSubject listeners.
        linkHandler.openVideo(context, videoId)
        eventSubject.publish(YoutubeVideoOpened())
    }

    companion object {
        /** Builds the page's view model from the app's graph, as the other detail view models' factories do. */
        val Factory: androidx.lifecycle.ViewModelProvider.Factory = androidx.lifecycle.viewmodel.viewModelFactory {
            initializer {
                // Each view model gets its own new DetailLinkHandler and StickyAdState. The
                // repository and auth manager come from the shared container.
                val graph = com.velvera.android.AppContainer.get()
                VideoDetailViewModel(
                    graph.application, graph.detailRepository, graph.authManager, DetailLinkHandler(graph.detailRouter),
                    StickyAdState(graph.bannerAdLoader, BillingRepository.InstanceHolder.getInstance2(), graph.authManager),
                )
            }
        }
    }
}
