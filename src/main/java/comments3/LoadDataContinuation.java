/*
 * Holds the suspended state of CommentsPageLoader.loadComments: the value it resumed with, a label
 * for the resume point and a slot for the loader. On resumption it calls loadComments again with
 * itself, so the method continues from the saved point.
 */
package comments3;

import app.paging.PagingException;

@ap.f(c = "com.velvera.android.comments.CommentsPaginationController", f = "CommentsPaginationController.kt", l = {52}, m = "loadData")
public final class LoadDataContinuation extends ap.d_2 {
    public Object resultData;
    public int label;
    public final CommentsPageLoader paginationControllerRef;
    public CommentsPageLoader paginationController;

    public LoadDataContinuation(CommentsPageLoader commentsPageLoader, ap.d_2 continuation) {
        super(continuation);
        this.paginationControllerRef = commentsPageLoader;
    }

    @Override
    public final Object invokeSuspend(Object obj) throws PagingException {
        // Stored before re-entry so loadComments can pick up the resumed value from this object.
        this.resultData = obj;
        // marks the call as a resumption of this continuation
        this.label |= Integer.MIN_VALUE;
        return this.paginationControllerRef.loadComments(null, this);
    }
}
