package comments3

import android.graphics.BitmapFactory
import android.util.Base64
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.velvera.android.AppContainer
import app.http.HttpException
import app.network.call.await
import com.velvera.services.models.comments.UploadImageParam
import java.io.File
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.velvera.android.R
import com.velvera.services.models.comments.CommentPost
import com.velvera.services.models.comments.ImageCommentPost
import com.velvera.services.models.comments.ReactionTypes
import comments.CommentsRepository
import comments.PostImageCommentCoroutine
import comments.getReactionsForUser
import comments.postComment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import comments3.deleteComment as deleteFromServer
import comments3.editComment as editOnServer
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.paging.NoMorePagesException
import logging.Logger2
import model.CommentCursor
import model.CommentItem
import model.CommentModel
import model.CommentPage
import v6.ViewState

/**
 * State of the comments screen of one post ([contentId]): the comments loaded so far, page by
 * page, with their replies and the signed-in user's reactions; posting, reacting and deleting.
 * The signed-in user's id comes from [currentUserId] (null when signed out).
 */
class CommentsViewModel(
    val repository: CommentsRepository,
    private val currentUserId: () -> String?,
) : ViewModel() {

    /** Over the app's API clients and its signed-in user, as the graph's factory makes it (the screen asks a plain factory). */
    constructor() : this(CommentsRepository(), {
        AppContainer.instance.authManager.tokenStateView.replayCache.firstOrNull()?.user?.userId
    })

    var contentId: String? = null
    /** 2 sorts by loves, 1 by date (the sort spinner's two positions). */
    var sortOrder: Int = 2
    var imageUploadEnabled: Boolean = false
    var cameraPhotoPath: String? = null
    var cameraImagePath: String? = null

    internal var pageLoader = CommentsPageLoader(repository)
    /** The top-level comments loaded so far; each holds its replies as children. */
    val pages = MutableLiveData<CommentPage>()
    /** The rows as the list shows them: each comment followed by its replies (and reply cursors). */
    val content = MutableLiveData<List<CommentItem>>()
    val refreshEvent: LiveData<List<CommentItem>> get() = content
    /** True while a page is being loaded. */
    val pagingState = MutableLiveData<Boolean?>()
    /** A string resource to tell the user about a failure. */
    val errorMessage = MutableLiveData<Int>()
    val errorEvent: MutableLiveData<Int> get() = errorMessage
    /** A string resource that tells the user how their action went: comment posted, reported, deleted. */
    val messageEvent = MutableLiveData<Int>()
    /** A string resource of a page that didn't load while the list shows: a snackbar over the list offers to try again. */
    val snackbarData = MutableLiveData<Int>()
    /** Loading, the list, empty or error: what the screen shows. */
    val state = MutableLiveData<ViewState>()
    /** The comment just posted. */
    val commentEvent = MutableLiveData<CommentModel>()
    /** The request code of an action a signed-out user took (post, love, flag): it waits for sign-in. */
    val commentActionEvent = MutableLiveData<Int>()
    /** The comment the screen was opened for; the list goes to it once the first page shows ([dataOnlyScrollTarget]). */
    var scrollTarget: String? = null
    val dataOnlyScrollTarget = MutableLiveData<String>()

    /** Comments the user edited. */
    val updates = MutableSharedFlow<CommentModel>(extraBufferCapacity = 1)
    /** Comments the user deleted. */
    val deletedComments = MutableSharedFlow<CommentModel>(extraBufferCapacity = 1)

    private var loadJob: Job? = null

    /** Shows [viewState]; LOADING (the screen's first show) loads the first page. */
    fun postViewState(viewState: ViewState) {
        state.value = viewState
        if (viewState == ViewState.LOADING) reload()
    }

    fun isSignedIn(): Boolean = currentUserId() != null

    internal fun userId(): String = currentUserId() ?: throw IllegalStateException("Not signed in")

    private fun sort() = if (sortOrder == 2) CommentsRepository.SortOrder.HEARTS else CommentsRepository.SortOrder.DATE

    /** Loads the first page again (pull to refresh, another sort order, a comment posted). */
    fun reload(): Job {
        loadJob?.cancel()
        pageLoader = CommentsPageLoader(repository).also { it.feedUrl = contentId }
        return loadPage(fresh = true).also { loadJob = it }
    }

    /** Loads the next page, if there is one and none is loading. */
    fun loadNextPage(): Job? {
        if (!pageLoader.hasMorePages || pagingState.value == true) return null
        return loadPage(fresh = false).also { loadJob = it }
    }

    private fun loadPage(fresh: Boolean): Job = viewModelScope.launch {
        pagingState.value = true
        try {
            val page = pageLoader.loadComments(sort())
            val withReactions = withReactions(page.comments)
            ensureActive()
            val previous = if (fresh) emptyList() else pages.value?.comments.orEmpty()
            setPages(CommentPage(page.count, page.nextPageUrl, previous + withReactions))
            state.value = if (content.value.isNullOrEmpty()) ViewState.EMPTY else ViewState.CONTENT
            scrollTarget?.let { scrollTarget = null; dataOnlyScrollTarget.value = it }
        } catch (e: CancellationException) {
            throw e
        } catch (e: NoMorePagesException) {
            Logger2.debug("No additional pages of comments to load")
        } catch (e: Exception) {
            Logger2.error(e, "Error loading comments")
            if (fresh) {
                errorMessage.value = R.string.error_default
                state.value = ViewState.ERROR
            } else {
                snackbarData.value = R.string.error_snackbar_unknown_error
            }
        } finally {
            if (isActive) pagingState.value = null
        }
    }

    /** Loads the replies of [parentId] from [startId], where a cursor marked more of them. */
    fun loadReplies(parentId: String, startId: String): Job = viewModelScope.launch { loadMoreReplies(parentId, startId) }

    /** Puts a loaded page of replies in place of the cursor at the end of [commentId]'s replies. */
    suspend fun appendReplies(commentId: String, page: CommentPage) {
        val replies: List<CommentItem> = withReactions(page.comments) +
            listOfNotNull(page.nextPageUrl?.let { next ->
                android.net.Uri.parse(next).getQueryParameter("start_id")?.let { CommentCursor(commentId, it) }
            })
        updateComments { c ->
            if (c.id == commentId) c.copy(children = c.children.filter { it !is CommentCursor } + replies) else c
        }
    }

    /** Marks the comments (and replies) the signed-in user loved or flagged, and the user's own. */
    private suspend fun withReactions(comments: List<CommentModel>): List<CommentModel> {
        val userId = currentUserId() ?: return comments
        val ids = ArrayList<String>()
        comments.forEach { c -> ids += c.id; c.children.filterIsInstance<CommentModel>().forEach { ids += it.id } }
        if (ids.isEmpty()) return comments
        val reactions = try {
            withContext(Dispatchers.IO) { repository.getReactionsForUser(contentId.orEmpty(), userId, ids) }.reactions
        } catch (e: Exception) {
            Logger2.error(e, "Error loading reactions")
            return comments
        }
        fun mark(c: CommentModel) = c.copy(isLoved = reactions[c.id] == ReactionTypes.love.name || c.isLoved,
            isFlagged = reactions[c.id] == ReactionTypes.flag.name || c.isFlagged, isOwnComment = c.contentId.toString() == userId)
        return comments.map { c -> mark(c).copy(children = c.children.map { if (it is CommentModel) mark(it) else it }) }
    }

    /**
     * Posts [text] as a comment on the post, or as a reply to [parent]; with a picture prepared at
     * [cameraImagePath], the picture is uploaded and posted with it. A comment the server refuses
     * (an empty one) only shows the posting error.
     */
    fun postComment(text: String, parent: CommentModel? = null): Job =
        viewModelScope.launch {
            try {
                val userId = userId()
                val contentId = contentId!!.toInt()
                val parentId = parent?.id?.toInt() ?: 0
                val picture = cameraImagePath?.let { File(it) }?.takeIf { it.exists() }
                withContext(Dispatchers.IO) {
                    if (picture != null) {
                        val upload = repository.imageApi.storeImage(
                            UploadImageParam(Base64.encodeToString(picture.readBytes(), Base64.NO_WRAP)))!!.await()
                        val url = upload.body()?.url ?: throw HttpException(upload, "Image upload failed")
                        val size = BitmapFactory.Options().apply { inJustDecodeBounds = true }
                            .also { BitmapFactory.decodeFile(picture.path, it) }
                        PostImageCommentCoroutine(repository, userId, ImageCommentPost(url, size.outWidth, size.outHeight,
                            contentId, userId.toInt(), parentId, text)).invoke()
                    } else {
                        repository.postComment(userId, CommentPost(contentId, userId.toInt(), parentId, text))
                    }
                }
                if (picture != null) {
                    cameraImagePath = null
                    cameraPhotoPath = null
                }
                if (parent == null) {
                    // A new top-level comment: show the comments by date, the new one first.
                    sortOrder = 1
                }
                reload().join()
                pages.value?.comments?.flatMap { listOf(it) + it.children.filterIsInstance<CommentModel>() }
                    ?.maxByOrNull { it.id.toInt() }?.let { commentEvent.value = it }
                messageEvent.value = R.string.comments_message_posted
            } catch (e: Exception) {
                Logger2.error(e, "Error posting comment")
                errorMessage.value = R.string.comments_error_posting
            }
        }

    /** The reactions a user gives a comment, with the value the API takes. */
    enum class ReactionType(val value: String) {
        LOVE("love"),
        FLAG("flag"),
    }

    private fun reactionType(kind: Int) = if (kind == 1) ReactionType.LOVE else ReactionType.FLAG

    /** Adds the signed-in user's love ([kind] 1) or flag ([kind] 2) to [comment]. */
    suspend fun addReaction(comment: CommentModel, kind: Int) = postReaction(reactionType(kind), comment)

    /** Takes back the signed-in user's love ([kind] 1) or flag ([kind] 2) from [comment]. */
    suspend fun removeReaction(comment: CommentModel, kind: Int) = deleteReaction(reactionType(kind), comment)

    /** Marks [model] with the reaction just given (or taken back) and counts its loves. */
    fun updateAfterReaction(reactionType: ReactionType, model: CommentModel) {
        val added = !(if (reactionType == ReactionType.LOVE) model.isLoved else model.isFlagged)
        updateComments { c ->
            when {
                c.id != model.id -> c
                reactionType == ReactionType.LOVE -> c.copy(isLoved = added, loveCount = c.loveCount + if (added) 1 else -1)
                else -> c.copy(isFlagged = added)
            }
        }
        if (reactionType == ReactionType.FLAG && added) messageEvent.value = R.string.comments_message_reported
    }

    /** Replaces the text of the signed-in user's own [comment]; the server refuses others' comments. */
    fun editComment(comment: CommentModel, text: String): Job = viewModelScope.launch { editOnServer(comment, text) }

    /** Deletes the signed-in user's own [comment]; the server refuses others' comments. */
    fun deleteComment(comment: CommentModel): Job = viewModelScope.launch { deleteFromServer(comment) }

    /** Applies [change] to every comment and reply. */
    private fun updateComments(change: (CommentModel) -> CommentModel) {
        val page = pages.value ?: return
        setPages(page.copy(comments = page.comments.map { c ->
            change(c).let { changed -> changed.copy(children = changed.children.map { if (it is CommentModel) change(it) else it }) }
        }))
    }

    private fun setPages(page: CommentPage) {
        pages.value = page
    }

    private val showPages = androidx.lifecycle.Observer<CommentPage> { page ->
        content.value = page.comments.filter { it.isVisible }
            .flatMap { c -> listOf(c) + c.children.filter { it !is CommentModel || it.isVisible } }
    }

    init {
        pages.observeForever(showPages)
        viewModelScope.launch { deletedComments.collect { messageEvent.value = R.string.comments_message_deleted } }
    }

    override fun onCleared() {
        pages.removeObserver(showPages)
    }
}
