/*
 * Maps each list item to a view type and each view type to a presenter: a CommentModel gives type
 * 1 and the CommentAdapter, and a CommentCursor gives type 2 and the MoreCommentsDelegate.
 * getPresenter accepts only the numbers that getViewType returns, and both methods throw
 * IllegalArgumentException for anything else.
 */
package comments3;

import androidx.compose.runtime.internal.StabilityInferred;

import app.comments.CommentAdapter;
import app.comments.MoreCommentsDelegate;
import app.comments.model.CommentCursor;
import app.comments.model.CommentModel;
import app.feed.Presenter;
import app.feed.PresenterAdapter;

@StabilityInferred(parameters = 0)
public final class CommentAdapterFactory implements PresenterAdapter.PresenterSelector {
    /**
     * One instance per type, created with the factory, is returned for every request of that type.
     */
    public final CommentAdapter firstPresenter = new CommentAdapter();

    public final MoreCommentsDelegate secondPresenter = new MoreCommentsDelegate();

    @Override
    public final int getViewType(Object obj) {
        if (obj instanceof CommentModel) {
            return 1;
        } else if (obj instanceof CommentCursor) {
            return 2;
        } else {
            // A null item also lands here, because instanceof is false for null, so the message
            // then carries null instead of a class name.
            throw new IllegalArgumentException(androidx.browser.trusted.h_2.a("Could not find view type for data ",
                    obj != null ? obj.getClass().getSimpleName() : null));
        }
    }

    @Override
    public final Presenter<?, ?> getPresenter(int viewType) {
        if (viewType == 1) {
            return this.firstPresenter;
        } else if (viewType == 2) {
            return this.secondPresenter;
        } else {
            throw new IllegalArgumentException("Could not find presenter for view type " + viewType);
        }
    }
}
