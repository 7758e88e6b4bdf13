/*
 * Carries a suspended repository call across resumes. Every resume stores the value given and
 * calls fetchBookmarkByUrl again, handing over this object.
 */
package app.bookmark;

import app.concurrency.Sink;
import app.coroutines.Continuation;
import app.coroutines.DebugMetadata;

@DebugMetadata(c = "com.velvera.data.common.bookmark.BookmarkRepository", f = "BookmarkRepository.kt", l = {355, 362}, m = "getAdditionalCells")
public final class GetAdditionalCellsContinuation extends Continuation {

    public final BookmarkRepository repository;
    public int flags;

    public Sink sink;
    public Object result;

    public GetAdditionalCellsContinuation(final BookmarkRepository bookmarkRepository, final Continuation continuation) {
        super(continuation);
        repository = bookmarkRepository;
    }

    @Override
    public final Object invokeSuspend(final Object object) {
        result = object;
        // Marks flags with the top bit while leaving the lower bits; flags 1 becomes 0x80000001.
        flags |= Integer.MIN_VALUE;
        return repository.fetchBookmarkByUrl(null, this);
    }

}
