/*
 * Keeps the set of bookmarked content ids in a preference-backed cache and changes it through a
 * remote bookmark API. The public send, fetch and sync methods put an Intention on a rendezvous
 * channel. A single actor coroutine, launched at construction, drains that channel in order and
 * calls the matching network method. Add and remove report through the results relay and the
 * conflated remove channel, while fetches and syncs pass their outcome back through a
 * CompletableDeferred that the caller awaits. isBookmarked reads only the cache, so it reflects
 * the last successful add, remove or sync.
 */
package app.bookmark

import android.annotation.SuppressLint
import android.app.Application
import api.BookmarkApi
import app.comments.CommentsPageResult
import events.EventRelay
import app.http.HttpException
import logging.Logger
import app.network.call.await
import app.network3.BuzzFeedDataModule
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow

/**
 * A repository that handles adding, removing and checking bookmark state
 */
@SuppressLint("CheckResult")
class BookmarkRepository(application: Application) {
    /**
     * This is resolved at construction and throws IllegalStateException when
     * BuzzFeedDataModule.instance is null, so the module must be initialized before this
     * repository is created.
     */
    private val bookmarkService: BookmarkApi = (BuzzFeedDataModule.instance
        ?: throw IllegalStateException("BuzzFeedDataModule must be initialized by calling BuzzFeedDataModule.initialize"))
        .clients.shareApi
    /**
     * cache.value holds a set of id strings, and each writer below builds a new HashSet and
     * assigns it whole.
     */
    internal val cache = BookmarkPreferenceKeys(application)
    val dispatcher: CoroutineScope = GlobalScope
    /**
     * The actor runs in GlobalScope, so no lifecycle stops it; cancelling this job is what ends
     * the actor.
     */
    var syncJob = Job()

    // Intentions are processed one at a time in the order they were sent
    private val collectJob = Channel<Intention>()
    /** The sync actor's run under [syncJob]; the launcher's logout restarts it on a fresh job. */
    var syncActorJob: Job = dispatcher.launch(syncJob) { runSyncActor() }

    /**
     * The loop runs until collectJob is closed. Each intention's network call finishes before the
     * next one is received, so an add and a remove of the same id take effect in the order they
     * were sent. Fetch and sync outcomes complete the intention's deferred, which wakes the
     * waiting sender.
     */
    suspend fun runSyncActor() {
        for (intention in collectJob) {
            when (intention) {
                is Intention.AddIntention -> addBookmark(intention.userId, intention.buzzId)
                is Intention.RemoveIntention -> removeBookmark(intention.userId, intention.buzzId)
                is Intention.FetchByUrlIntention -> fetchBookmark(intention.url)
                    .also { intention.content.complete(it) }
                is Intention.FetchForUserIntention -> fetchBookmarkList(intention.userId)
                    .also { intention.content.complete(it) }
                is Intention.SyncIntention -> fetchBookmarkIds(intention.userId)
                    .also { intention.content.complete(it) }
            }
        }
    }
    /**
     * addBookmark and removeBookmark publish Added or UpdateFailure here, and the send methods
     * publish Failure when the hand-off to the actor fails.
     */
    val results = EventRelay<IntentionResult>()

    internal val addChannel = Channel<IntentionResult>(Channel.CONFLATED)
    private val addFlow = addChannel.receiveAsFlow()
    private val mapper = WeaverMapper

    /**
     * The channel is conflated, so trySend never suspends and replaces any unread value; a
     * collector of removeFlow sees only the latest outcome. Success carries true after an add and
     * false after a remove.
     */
    private val removeChannel = Channel<BookmarkResult>(Channel.CONFLATED)
    val removeFlow = removeChannel.receiveAsFlow()

    init {
        results.subscribe { }
    }

    /**
     * These are the messages for the actor; the three fetch and sync variants carry a deferred
     * that the actor completes with the outcome.
     */
    sealed class Intention {
        data class AddIntention(val userId: String, val buzzId: String) : Intention()
        data class RemoveIntention(val userId: String, val buzzId: String) : Intention()
        data class FetchByUrlIntention(val url: String, val content: CompletableDeferred<IntentionResult>) : Intention()
        data class FetchForUserIntention(val userId: String, val content: CompletableDeferred<IntentionResult>) : Intention()
        data class SyncIntention(val userId: String, val content: CompletableDeferred<IntentionResult>) : Intention()
    }

    /**
     * Idle marks a completed sync, Success and Failure come from page fetches, and Added and
     * UpdateFailure report add and remove outcomes.
     */
    sealed class IntentionResult {
        object Idle : IntentionResult()
        data class Success(val bookmark: CommentsPageResult) : IntentionResult()
        data class Failure(val error: Exception) : IntentionResult()
        data class Added(val added: Boolean, val contentId: String) : IntentionResult()
        class UpdateFailure(val contentId: String, exception: Exception) : IntentionResult()
    }

    /**
     * The cache changes only after the server reports success. A non-successful response is turned
     * into an HttpException so it takes the same catch path as a network error.
     */
    suspend fun addBookmark(userId: String, buzzId: String) {
        try {
            val response = bookmarkService.updateBookmark(userId, "buzz", buzzId).await()
            if (response.isSuccessful) {
                // For example, cache {"1","2"} with buzzId "3" gives {"1","2","3"}; adding an id
                // that is already present leaves the set as it was.
                val updated = HashSet<String>().apply {
                    addAll(cache.value)
                    add(buzzId)
                }
                cache.value = updated

                results.publish(IntentionResult.Added(true, buzzId))
                removeChannel.trySend(BookmarkResult.Success(true))
            } else {
                throw HttpException(response, "Request was unsuccessful")
            }
        } catch (exception: Exception) {
            Logger.error(exception, "Failed to add buzz to bookmarks")
            results.publish(IntentionResult.UpdateFailure(buzzId, exception))
            removeChannel.trySend(BookmarkResult.Failure.INSTANCE)
        }
    }

    /**
     * This mirrors addBookmark. Removing an id that is not cached still succeeds and publishes
     * Added(false, buzzId).
     */
    suspend fun removeBookmark(userId: String, buzzId: String) {
        try {
            val response = bookmarkService.deleteBookmark(userId, "buzz", buzzId).await()
            if (response.isSuccessful) {
                val updated = HashSet<String>().apply {
                    addAll(cache.value)
                    remove(buzzId)
                }
                cache.value = updated

                results.publish(IntentionResult.Added(false, buzzId))
                removeChannel.trySend(BookmarkResult.Success(false))
            } else {
                throw HttpException(response, "Request was unsuccessful")
            }
        } catch (exception: Exception) {
            Logger.error(exception, "Failed to remove buzz from bookmarks")
            results.publish(IntentionResult.UpdateFailure(buzzId, exception))
            removeChannel.trySend(BookmarkResult.Failure.INSTANCE)
        }
    }

    /**
     * Any exception, including a null body, is returned as Failure instead of being thrown, so the
     * actor loop keeps running.
     */
    suspend fun fetchBookmark(url: String) = try {
        val response = bookmarkService.getBookmarksNext(url).await()
        if (response.isSuccessful) {
            val body = response.body() ?: throw HttpException(
                response,
                "Response body was null"
            )

            IntentionResult.Success(mapper.toGridCellPage(body))
        } else {
            throw HttpException(response, "Request was unsuccessful")
        }
    } catch (exception: Exception) {
        Logger.error(exception, "Failed to remove buzz from bookmarks")
        IntentionResult.Failure(exception)
    }

    /**
     * This works like fetchBookmark but fetches by user id instead of by URL.
     */
    suspend fun fetchBookmarkList(userId: String) = try {
        val response = bookmarkService.getWeaverBookmarks(userId).await()
        if (response.isSuccessful) {
            val body = response.body() ?: throw HttpException(
                response,
                "Response body was null"
            )

            IntentionResult.Success(mapper.toGridCellPage(body))
        } else {
            throw HttpException(response, "Request was unsuccessful")
        }
    } catch (exception: Exception) {
        Logger.error(exception, "Failed to remove buzz from bookmarks")
        IntentionResult.Failure(exception)
    }

    /**
     * On success this replaces the whole cache with the server's ids, dropping any local entries
     * the server does not list.
     */
    suspend fun fetchBookmarkIds(userId: String) = try {
        val response = bookmarkService.getBookmarks(userId).await()
        if (response.isSuccessful) {
            val body = response.body() ?: throw HttpException(
                response,
                "Response body was null"
            )
            val updated = HashSet<String>()
            for (id in body.results) {
                // Each id goes through toInt and back to a string, so the cache holds the form
                // that isBookmarked compares against.
                updated.add(id.toInt().toString())
            }
            // The cache is assigned only after every id has converted, so an exception in the loop
            // leaves the old cache in place and returns Failure.
            cache.value = updated

            IntentionResult.Idle
        } else {
            throw HttpException(response, "Request was unsuccessful")
        }
    } catch (exception: Exception) {
        Logger.error(exception, "Bookmark Ids failed to fetch")
        IntentionResult.Failure(exception)
    }

    /**
     * Only the hand-off is guarded here. send suspends until the actor takes the intention, and
     * network errors are reported later by addBookmark.
     */
    suspend fun sendAddIntention(userId: String, buzzId: String) {
        try {
            collectJob.send(Intention.AddIntention(userId, buzzId))
        } catch (exception: Exception) {
            Logger.error(exception, "Failed to add buzz to bookmarks")
            results.publish(IntentionResult.Failure(exception))
            removeChannel.trySend(BookmarkResult.Failure.INSTANCE)
        }
    }

    /**
     * On a failed send this publishes Failure and signals the remove channel without logging.
     */
    suspend fun sendRemoveIntention(userId: String, buzzId: String) {
        try {
            collectJob.send(Intention.RemoveIntention(userId, buzzId))
        } catch (exception: Exception) {
            results.publish(IntentionResult.Failure(exception))
            removeChannel.trySend(BookmarkResult.Failure.INSTANCE)
        }
    }

    /**
     * This suspends until the actor has run the fetch. A failed send or any non-Success outcome
     * lands in the catch and yields an empty page.
     */
    suspend fun fetchBookmarkByUrl(url: String): CommentsPageResult {
        return try {
            val content = CompletableDeferred<IntentionResult>()
            collectJob.send(Intention.FetchByUrlIntention(url, content))
            val intentionResult = content.await()
            if (intentionResult !is IntentionResult.Success) {
                throw (intentionResult as IntentionResult.Failure).error
            }
            intentionResult.bookmark
        } catch (exception: Exception) {
            CommentsPageResult("", null, emptyList())
        }
    }

    /**
     * This follows the same pattern as fetchBookmarkByUrl but fetches by user id.
     */
    suspend fun fetchBookmarksForUser(userId: String): CommentsPageResult {
        return try {
            val content = CompletableDeferred<IntentionResult>()
            collectJob.send(Intention.FetchForUserIntention(userId, content))
            val intentionResult = content.await()
            if (intentionResult !is IntentionResult.Success) {
                throw (intentionResult as IntentionResult.Failure).error
            }
            intentionResult.bookmark
        } catch (exception: Exception) {
            CommentsPageResult("", null, emptyList())
        }
    }

    /**
     * This returns Idle after a successful sync, or Failure from either the actor or a failed
     * send.
     */
    suspend fun syncBookmarks(userId: String): IntentionResult {
        return try {
            val content = CompletableDeferred<IntentionResult>()
            collectJob.send(Intention.SyncIntention(userId, content))
            content.await()
        } catch (exception: Exception) {
            IntentionResult.Failure(exception)
        }
    }

    /**
     * This reads the cache only and makes no network call; buzzId must match the stored string
     * form exactly.
     */
    fun isBookmarked(buzzId: String) = cache.value.contains(buzzId)

}
