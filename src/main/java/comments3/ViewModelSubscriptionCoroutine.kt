/*
 * Collects the view model's edit-comment events while the fragment's view lifecycle is at least
 * minState. Each event clears focus from the reply field, resets bottomSheetJustExpanded and
 * publishes an "edit" analytics payload.
 */
package comments3

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import app.payloads.KeyValuePayload
import com.velvera.android.comments.CommentsFragment
import com.velvera.common.analytics.data.ItemType
import com.velvera.common.analytics.subscriptions.ItemData
import com.velvera.common.analytics.subscriptions.UnitData
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

internal class ViewModelSubscriptionCoroutine(
    private val fragment: CommentsFragment,
    private val minState: Lifecycle.State,
    private val viewModel: CellItems
) {
    suspend operator fun invoke() {
        // The block restarts each time the view lifecycle reaches minState and is cancelled when
        // the lifecycle drops below it. invoke suspends until the lifecycle is destroyed.
        fragment.viewLifecycleOwner.lifecycle.repeatOnLifecycle(minState) {
            // launchIn(this) ties collection to the scope of the repeating block, so it stops when
            // that block is cancelled.
            viewModel.editCommentLiveEvent.onEach {
                fragment.apply {
                    binding.replyText.clearFocus()
                    bottomSheetJustExpanded = false
                }
                KeyValuePayload("edit", it.id)
                    .apply {
                        fragment.contextData.let(::putPayload)
                        putPayload(UnitData.BOTTOM_COMMENTS)
                        // This ItemData gets no position, unlike the one built in
                        // ReplyAddedObserver.
                        putPayload(ItemData(ItemType.comment, it.id))
                    }
                    .let { fragment.analyticsSubject.publish(it) }
            }.launchIn(this)
        }
    }
}
