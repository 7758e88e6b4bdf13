package comments3;

import app.comments.model.CommentPage;

/**
 * Holds the suspended state of CellItems.loadUserReactions: the resumed value, a label for the
 * resume point, the view model and a slot for a CommentPage. On resumption it calls
 * loadUserReactions again with itself.
 */
@ap.f(c = "com.velvera.android.comments.CommentsViewModel", f = "CommentsViewModel.kt", l = {234}, m = "loadUserReactions")
public final class LoadUserReactionsContinuation extends ap.d_2 {
    public Object continuationResult;
    public int label;
    public final CellItems viewModel;
    // Keeps the page across the suspension point so it is still available after resuming.
    public CommentPage userReactions;

    public LoadUserReactionsContinuation(CellItems cellItems, ap.d_2 continuation) {
        super(continuation);
        this.viewModel = cellItems;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.continuationResult = obj;
        // marks the call as a resumption of this continuation
        this.label |= Integer.MIN_VALUE;
        return CellItems.loadUserReactions(this.viewModel, null, this);
    }
}
