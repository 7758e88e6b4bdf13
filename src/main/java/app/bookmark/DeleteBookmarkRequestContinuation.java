/*
 * State kept across a suspended repository call. When resumed, it records the incoming value and
 * re-enters removeBookmark with itself as the continuation.
 */
package app.bookmark;

import app.coroutines.Continuation;
import app.coroutines.DebugMetadata;

@DebugMetadata(c = "com.velvera.data.common.bookmark.BookmarkRepository", f = "BookmarkRepository.kt", l = {280}, m = "deleteBookmarkRequest")
public final class DeleteBookmarkRequestContinuation extends Continuation {

    public final BookmarkRepository repository;
    public int flags;

    public String key;
    public Object result;
    public BookmarkRepository owner;

    public DeleteBookmarkRequestContinuation(final BookmarkRepository bookmarkRepository, final Continuation continuation) {
        super(continuation);
        repository = bookmarkRepository;
    }

    @Override
    public final Object invokeSuspend(final Object object) {
        result = object;
        // The top bit is ORed in on each resume, so flags 0 reads as Integer.MIN_VALUE afterwards.
        flags |= Integer.MIN_VALUE;
        return repository.removeBookmark(null, null, this);
    }

}
