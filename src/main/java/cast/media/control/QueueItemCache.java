/*
 * LRU cache of at most 20 queue items keyed by item id. When an entry is pushed out to make room,
 * its id is added to viewModel.evictedItemIds.
 */
package cast.media.control;

import android.util.LruCache;

import com.google.android.gms.cast.MediaQueueItem;

import util.Checks;

public final class QueueItemCache extends LruCache<Integer, MediaQueueItem> {
    public final DetailViewModel viewModel;

    public QueueItemCache(DetailViewModel viewModel) {
        super(20);
        this.viewModel = viewModel;
    }

    @Override
    public final void entryRemoved(boolean evicted, Integer itemId, MediaQueueItem oldItem, MediaQueueItem newItem) {
        // Only evictions are recorded. An explicit remove or a replacement by put passes false and
        // is ignored.
        if (evicted) {
            DetailViewModel viewModel = this.viewModel;
            Checks.checkNotNull(viewModel.evictedItemIds);
            viewModel.evictedItemIds.add(itemId);
        }
    }
}
