package cast.media.control;

import cast.internal.MediaChannel;
import cast.internal.MediaChannelException;
import cast.internal.QueueResultCallback;
import cast.internal.RequestCallback;

import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.common.api.Status;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.Checks;

/**
 * Moves one queue item to a new index. It finds the item's current index, rejects a negative
 * target and returns success at once when nothing moves. Otherwise it works out which item id to
 * insert before, using the view model's id list or else the media status queue. It then sends
 * QUEUE_REORDER over the media channel, tracked through a QueueResultCallback.
 */
public final class QueueReorderRequest extends MediaRequest {
    public final AffiliateLinks session;
    public final int itemId;
    public final int newIndex;

    public QueueReorderRequest(AffiliateLinks session, int itemId, int newIndex) {
        super(session, false);
        this.session = session;
        this.itemId = itemId;
        this.newIndex = newIndex;
    }

    @Override
    public final void execute() throws MediaChannelException {
        MediaQueueItem currentItem = null;
        int insertBeforeId;
        Checks.checkMainThread("Must be called from the main thread.");
        DetailViewModel viewModel = this.session.getDetailViewModel();
        viewModel.getClass();
        Checks.checkMainThread("Must be called from the main thread.");
        int itemId = this.itemId;
        // The view model's id-to-index map is tried first, and it gives -1 for an id it does not
        // hold.
        int currentIndex = viewModel.itemIdIndex.get(itemId, -1);
        if (currentIndex == -1) {
            MediaStatus status = this.session.getMediaStatus();
            Checks.checkNotNull(status);
            int index = 0;
            // This fallback walks the media status queue items in order until one has the wanted
            // id, and it sets -1 if none matches.
            while (true) {
                if (index >= status.O.size()) {
                    index = -1;
                    break;
                }
                MediaQueueItem queueItem = (MediaQueueItem) status.O.get(index);
                Checks.checkNotNull(queueItem);
                if (queueItem.b == itemId) {
                    break;
                }
                index++;
            }
            currentIndex = index;
        }
        int newIndex = this.newIndex;
        // A negative target fails with status 2001 and a message naming the index. Nothing is
        // sent.
        if (newIndex < 0) {
            setResult(new StatusResult(new Status(2001, String.format(Locale.ROOT, "Invalid request: Invalid newIndex %d.", Integer.valueOf(newIndex)), null, null)));
            return;
        }
        // Moving an item to its own index succeeds at once with status 0. No message is sent.
        if (currentIndex == newIndex) {
            setResult(new StatusResult(new Status(0, null, null, null)));
            return;
        }
        // The moved item leaves its old slot, so a forward move inserts before the item one past
        // the target. For example, moving B from index 1 to index 3 in [A,B,C,D,E] inserts before
        // E, which gives [A,C,D,B,E]. Backward moves keep the target index.
        if (newIndex > currentIndex) {
            newIndex++;
        }
        Checks.checkMainThread("Must be called from the main thread.");
        DetailViewModel viewModel2 = this.session.getDetailViewModel();
        viewModel2.getClass();
        Checks.checkMainThread("Must be called from the main thread.");
        // A target outside the view model's id list gives 0.
        if (newIndex >= 0 && newIndex < viewModel2.itemIds.size()) {
            insertBeforeId = ((Integer) viewModel2.itemIds.get(newIndex)).intValue();
        } else {
            insertBeforeId = 0;
        }
        // When the view model gives no id, the media status queue is tried at the same index.
        if (insertBeforeId == 0) {
            MediaStatus status = this.session.getMediaStatus();
            if (status != null) {
                if (newIndex >= 0 && newIndex < status.O.size()) {
                    currentItem = (MediaQueueItem) status.O.get(newIndex);
                }
                if (currentItem != null) {
                    insertBeforeId = currentItem.b;
                }
            }
        }
        MediaChannel channel = this.session.mediaChannel;
        RequestCallback callback = createResult();
        int[] itemIds = {this.itemId};
        channel.getClass();
        JSONObject message = new JSONObject();
        long requestId = channel.nextRequestId();
        try {
            message.put("requestId", requestId);
            message.put("type", "QUEUE_REORDER");
            message.put("mediaSessionId", channel.getMediaSessionId());
            JSONArray array = new JSONArray();
            array.put(0, itemIds[0]);
            message.put("itemIds", array);
            // When no id to insert before was found, insertBefore is left out of the message.
            if (insertBeforeId != 0) {
                message.put("insertBefore", insertBeforeId);
            }
            // A sequence number of -1 is not sent.
            if (channel.sequenceNumber != -1) {
                message.put("sequenceNumber", channel.sequenceNumber);
            }
        } catch (JSONException ignored) {
        }
        channel.sendMessage(requestId, message.toString());
        // The caller's callback is wrapped together with the channel before it is tracked under
        // this request id.
        QueueResultCallback resultCallback = new QueueResultCallback(channel, callback);
        channel.queueReorderTracker.track(requestId, resultCallback);
    }
}
