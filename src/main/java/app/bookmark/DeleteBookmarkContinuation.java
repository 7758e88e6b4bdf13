/*
 * State kept across a suspended repository call. Each resume records the incoming value and calls
 * sendRemoveIntention again, with this object as the continuation.
 */
package app.bookmark;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.velvera.data.common.bookmark.BookmarkRepository", f = "BookmarkRepository.kt", l = {261}, m = "deleteBookmark")
public final class DeleteBookmarkContinuation extends ContinuationImpl {

    public final BookmarkRepository repository;
    public int flags;

    public Object result;
    public BookmarkRepository owner;

    public DeleteBookmarkContinuation(final BookmarkRepository bookmarkRepository, final ContinuationImpl continuation) {
        super(continuation);
        repository = bookmarkRepository;
    }

    @Override
    public final Object invokeSuspend(final Object object) {
        result = object;
        // Sets the sign bit and keeps the other bits; for example, flags 3 becomes 0x80000003 on
        // resume.
        flags |= Integer.MIN_VALUE;
        return repository.sendRemoveIntention(null, null, this);
    }

}
