/*
 * Keeps a suspended repository call's state. On resume it saves the value passed in and calls
 * fetchBookmarkList again, passing this object along.
 */
package app.bookmark;

import app.coroutines.Continuation;
import app.coroutines.DebugMetadata;

@DebugMetadata(c = "com.velvera.data.common.bookmark.BookmarkRepository", f = "BookmarkRepository.kt", l = {334}, m = "getCellModelsRequest")
public final class GetCellModelsRequestContinuation extends Continuation {

    public final BookmarkRepository repository;
    public int flags;

    public Object result;
    public BookmarkRepository owner;

    public GetCellModelsRequestContinuation(final BookmarkRepository bookmarkRepository, final Continuation continuation) {
        super(continuation);
        repository = bookmarkRepository;
    }

    @Override
    public final Object invokeSuspend(final Object object) {
        result = object;
        // Adds the top bit on every resume; the lower bits stay as they were, e.g. 1 becomes
        // 0x80000001.
        flags |= Integer.MIN_VALUE;
        return repository.fetchBookmarkList(null, this);
    }

}
