/*
 * Backs a content detail page: it loads one post by id or by path, publishes the load state,
 * content, bookmark status and comment info, and records each loaded post in the viewed database.
 * loadContent fills _contentLiveData and contentId, and the bookmark and comment paths read them,
 * so bookmark taps do nothing until content is loaded. A bookmark tap from a logged-out user
 * raises loginEvent and sets bookmarkInProgress; when the auth state next emits with a user, the
 * collector started in init completes that tap. Bookmark results arrive through an event observer
 * held in disposables and released in onCleared.
 */
package com.velvera.android.detail.common

import android.app.Application
import android.content.Intent
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asFlow
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.lifecycle.viewModelScope
import app.auth.AuthListener
import app.auth.AuthManager
import app.bookmark.BookmarkRepository
import com.velvera.android.AppContainer
import com.velvera.android.BuzzFeedApplication
import com.velvera.commonutils.SingleLiveEvent
import com.velvera.commonutils.postUnit
import com.velvera.data.common.database.ViewedBuzzEntity
import com.velvera.data.common.database.ViewedDatabase
import com.velvera.android.ratingprompt.RatingPromptAction
import comments.CommentsRepository
import comments.getCommentsForBuzzId
import app.detail2.DetailPageModel
import app.detail2.DetailRepository
import app.detail2.getBuzzPageById
import app.detail2.getBuzzPageByPath
import app.errors.ServiceException
import experiments.ExperimentFlags
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import model.CommentPage
import network.ErrorType
import app.network3.ShareActionLiveData
import events.EventObserver
import java.net.UnknownHostException
import logging.Logger2

class DetailPageViewModel(
    application: BuzzFeedApplication,
    private val repository: DetailRepository,
    val detailRouter: AppContainer.DetailRouter,
    val bookmarkRepository: BookmarkRepository,
    private val authRepository: AuthManager,
    private val commentsRepository: CommentsRepository,
    private val viewedDatabase: ViewedDatabase,
) : AndroidViewModel(application) {

    /**
     * Set by the caller before loadContent; a non-blank id is used before the path, and a
     * successful load overwrites it with the loaded post's id.
     */
    var contentId: String? = null
    var contentPath: String? = null
    /**
     * Used only when loading fails with an exception that is neither a ServiceException nor an
     * UnknownHostException; if it is non-null, that failure becomes a Redirect instead of
     * Failed(UNKNOWN).
     */
    var fallbackUrl: String? = null

    /**
     * Null until a load succeeds or a ServiceException supplies content; once set, later
     * loadContent calls return early.
     */
    private val _contentLiveData = MutableLiveData<DetailPageModel?>()
    val contentLiveDataReadOnly: LiveData<DetailPageModel?> = _contentLiveData

    private val _stateLiveData = MutableLiveData<ContentState>()
    val stateLiveDataReadOnly: LiveData<ContentState> = _stateLiveData

    /**
     * Null until content is known; handleBookmarkClicked drops taps while it is null.
     */
    private val _bookmarkedLiveData = MutableLiveData<Boolean>()
    val bookmarkedLiveDataReadOnly: LiveData<Boolean> = _bookmarkedLiveData

    /**
     * Holds (post takes comments, comment count text); set only at the end of loadContent and only
     * when content is set.
     */
    internal val _loadResultLiveData = MutableLiveData<Pair<Boolean, String>>()
    val loadResultLiveDataReadOnly: LiveData<Pair<Boolean, String>> = _loadResultLiveData

    /**
     * Whether the menu offers comments: the loaded post takes them (the first of each load result) and the
     * comments-button experiment does not offer its floating button instead.
     */
    val commentsEnabledFlow = loadResultLiveDataReadOnly.asFlow().map { it.first && ExperimentFlags.variant() != "enabled" }

    val bookmarkFlow = bookmarkRepository.removeFlow
    /** The outcome of each bookmark change, shown by the page (DetailPageActivityUrlObserver). */
    val refreshObserverSource = bookmarkFlow.asLiveData()

    val shareIntentEvent = SingleLiveEvent<Intent>()

    val loginEvent = SingleLiveEvent<Unit>()
    val pendingActions = events.EventRelay<Any>()
    val viewedStore = ShareActionLiveData(application)

    private val _errorMessageLiveData = MutableLiveData<String>()
    val errorMessageLiveData: LiveData<String> = _errorMessageLiveData

    private val _refreshEvent = SingleLiveEvent<Unit>()
    val refreshEventReadOnly: SingleLiveEvent<Unit> = _refreshEvent

    val disposables = EventObserverGroup()

    val authState = authRepository.tokenStateView
    /**
     * True while a bookmark tap waits for login; handleBookmarkClicked sets it and
     * onBookmarkClicked clears it after replaying the tap.
     */
    val bookmarkInProgress = MutableStateFlow(false)

    init {
        // After every bookmark intention result, whatever its outcome, re-reads the stored
        // bookmark flag for the loaded post.
        EventObserver<BookmarkRepository.IntentionResult> {
            val content = _contentLiveData.value
            // Results come on the repository's worker thread: the value is posted to the main thread.
            if (content != null) {
                _bookmarkedLiveData.postValue(bookmarkRepository.isBookmarked(content.id))
            }
        }.let { observer ->
            bookmarkRepository.results.e(observer)
            disposables.add(observer)
        }
        viewModelScope.launch(Dispatchers.Main) {
            // Every auth emission calls onBookmarkClicked, which returns at once unless a user is
            // present and a bookmark is pending.
            authState.collect { onBookmarkClicked() }
        }
    }

    private val commentSortType = CommentsRepository.SortOrder.HEARTS

    // Completes a bookmark that was requested before the user was logged in.
    private fun onBookmarkClicked() {
        getCurrentUser() ?: return
        if (!bookmarkInProgress.value) return
        val content = _contentLiveData.value
        if (content != null) {
            // Refreshes the flag before replaying the tap because handleBookmarkClicked picks add
            // or remove from it: if the newly logged-in account already has the post bookmarked,
            // the replay sends a remove intention.
            val isBookmarked = bookmarkRepository.isBookmarked(content.id)
            _bookmarkedLiveData.value = isBookmarked
        }
        handleBookmarkClicked()
        bookmarkInProgress.value = false
    }

    internal suspend fun loadCommentCount(): String {
        try {
            // Only the enabled variant fetches a count; other variants return an empty string, and
            // so does any exception, which is logged rather than thrown.
            return if (ExperimentFlags.variant() == "enabled")
                fetchComments(commentSortType).count.toString()
            else ""
        } catch (e: Exception) {
            Logger2.debug(e, "Error loading comment count")
        }

        return ""
    }

    fun getCurrentUser(): AuthListener? {
        // Reads the latest auth state without suspending; with nothing cached the user is null and
        // the caller treats it as logged out.
        val authState = authRepository.tokenStateView.replayCache.firstOrNull()
        return authState?.user
    }

    fun handleBookmarkClicked() {
        val content = _contentLiveData.value ?: return
        val userId = getCurrentUser()?.userId
        if (userId == null) {
            loginEvent.postUnit()
            // Only records the pending tap; the bookmark is sent later by onBookmarkClicked.
            bookmarkInProgress.value = true
            return
        }
        // An unknown bookmark status drops the tap instead of guessing add or remove.
        val isBookmarked = _bookmarkedLiveData.value ?: return
        viewModelScope.launch {
            if (isBookmarked) {
                bookmarkRepository.sendRemoveIntention(userId, content.id)
            } else {
                bookmarkRepository.sendAddIntention(userId, content.id)
                // Only adds are counted toward the rating prompt, not removals.
                RatingPromptAction.record(getApplication<Application>().applicationContext)
            }
        }
    }

    fun loadContent() {
        val isLoaded = _contentLiveData.value != null
        if (isLoaded) {
            Logger2.debug("Content has already been loaded.")
            return
        }

        _stateLiveData.value = ContentState.Loading

        viewModelScope.launch {
            try {
                val id = contentId
                // Id takes priority: a blank id with a path loads by path, and when both are blank
                // the require throws, which lands in the generic catch branch as Redirect or
                // Failed(UNKNOWN).
                val content = when {
                    id.isNullOrBlank() -> {
                        val path = contentPath
                        require(!path.isNullOrBlank()) { "Id or Path not provided" }
                        repository.getBuzzPageByPath(path)
                    }
                    else -> repository.getBuzzPageById(id)
                }
                _stateLiveData.value = ContentState.Loaded
                _bookmarkedLiveData.value = bookmarkRepository.isBookmarked(content.id)
                _contentLiveData.value = content
                // Lets fetchComments query the post actually shown, including one reached by path.
                contentId = content.id

                // Runs the insert on the IO dispatcher outside viewModelScope, so clearing the
                // view model does not cancel it.
                GlobalScope.launch(Dispatchers.IO) {
                    saveRecentlyViewed(content)
                }
            } catch (e: Exception) {
                when (e) {
                    is ServiceException -> {
                        // A ServiceException here carries content in code; it is shown like a
                        // normal load, with its detail text, when present, as the error message,
                        // and the state marked Updated.
                        e.detail?.let {
                            _errorMessageLiveData.value = it
                        }
                        _bookmarkedLiveData.value = bookmarkRepository.isBookmarked(e.code!!.id)
                        _contentLiveData.value = e.code
                        contentId = e.code!!.id
                        GlobalScope.launch(Dispatchers.IO) {
                            saveRecentlyViewed(e.code)
                        }
                        _stateLiveData.value = ContentState.Updated
                    }
                    is UnknownHostException -> {
                        // Cannot make request due to No Network Connectivity
                        _stateLiveData.value = ContentState.Failed(ErrorType.NO_CONNECTION)
                    }
                    else -> {
                        // E.g. a parsing failure with a fallbackUrl set posts
                        // Redirect(fallbackUrl); without one it posts Failed(UNKNOWN).
                        _stateLiveData.value = fallbackUrl?.let {
                            ContentState.Redirect(it)
                        } ?: ContentState.Failed(ErrorType.UNKNOWN)
                    }
                }

                Logger2.debug(e, "An error occurred while loading content.")
            } finally {
                // Runs after success and after every failure branch; connection failures and
                // redirects leave content null, so no load result is published for them.
                _contentLiveData.value?.let { content ->
                    _loadResultLiveData.value = Pair(content.isCommentsEnabled, loadCommentCount())
                }
            }
        }
    }

    /**
     * Stamps the row with the current wall-clock time in milliseconds along with the post's
     * display and routing fields.
     */
    private suspend fun saveRecentlyViewed(content: DetailPageModel) {
        viewedDatabase.viewedBuzzDao().insert(
            ViewedBuzzEntity(content.id, content.title, content.imageUrl, content.fallbackUrl, content.shareUrl,
                System.currentTimeMillis(), content.category, content.sections, content.topics)
        )
    }

    suspend fun fetchComments(sortOrder: CommentsRepository.SortOrder): CommentPage {
        val id = contentId
        // Requires an id, so call it after a load or after setting contentId; otherwise it throws
        // IllegalStateException.
        checkNotNull(id) { "Feed data is null" }

        // Passes the given sort order with fixed remaining arguments.
        return commentsRepository.getCommentsForBuzzId(id, sortOrder, "0", "")
    }

    override fun onCleared() {
        super.onCleared()
        // Releases the bookmark-result observer registered in init.
        disposables.disposeAll()
    }

    companion object {
        /** Builds the page's view model from the app's graph. */
        val Factory: ViewModelProvider.Factory = viewModelFactory {
            initializer {
                // Resolves each dependency from the app graph when the provider creates the model.
                val graph = AppContainer.get()
                DetailPageViewModel(
                    graph.application, graph.detailRepository, graph.detailRouter, graph.bookmarkRepository,
                    graph.authManager, graph.commentsRepository, graph.viewedDatabase,
                )
            }
        }
    }

    /**
     * Load outcomes posted to stateLiveData: Loading before the fetch, Loaded on success, Updated
     * when a ServiceException supplies content, Redirect for other errors with a fallbackUrl, and
     * Failed otherwise, with NO_CONNECTION for an unknown host.
     */
    sealed class ContentState {
        object Updated : ContentState()
        object Loading : ContentState()
        object Loaded : ContentState()
        class Redirect(val url: String) : ContentState()
        class Failed(val error: ErrorType) : ContentState()
    }
}
