/*
 * Holds the state of one suspended repository call. On each resume it keeps the value handed in
 * and re-enters sendAddIntention with itself as the continuation.
 */
package app.bookmark;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.velvera.data.common.bookmark.BookmarkRepository", f = "BookmarkRepository.kt", l = {210}, m = "addBookmark")
public final class AddBookmarkContinuation extends ContinuationImpl {

    public final BookmarkRepository repository;
    public int flags;

    public Object result;
    public BookmarkRepository owner;

    public AddBookmarkContinuation(final BookmarkRepository bookmarkRepository, final ContinuationImpl continuation) {
        super(continuation);
        repository = bookmarkRepository;
    }

    @Override
    public final Object invokeSuspend(final Object object) {
        result = object;
        // ORs in the top bit on every resume and keeps the lower bits, so flags 1 becomes
        // 0x80000001.
        flags |= Integer.MIN_VALUE;
        return repository.sendAddIntention(null, null, this);
    }

}
