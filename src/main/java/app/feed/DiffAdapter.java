package app.feed;

import androidx.recyclerview.widget.AsyncListDiffer;

/**
 * Adapter used for diffing changes on a current content set
 */
public final class DiffAdapter<P extends PresenterSelector> extends PresenterAdapter {
    public AsyncListDiffer<Object> mDiffer;

    @Override
    public Object getItem(int i) {
        // Items come from the differ's current list, so positions match the last dispatched diff.
        // getItemCount reads the same list.
        return mDiffer.getCurrentList().get(i);
    }

    @Override
    public int getItemCount() {
        return mDiffer.getCurrentList().size();
    }

    // Not meant to be used; always throws.
    public DiffAdapter() {
        super((PresenterSelector) null);
        throw null;
    }

    public DiffAdapter(PresenterSelector selector) {
        super(selector);
    }
}
