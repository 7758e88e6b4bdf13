/*
 * Handles a newly added reply. It publishes a "reply" analytics payload and sends the upload
 * event, then clears focus from the reply field and tells the fragment.
 */
package comments3

import androidx.lifecycle.Observer
import app.payloads.KeyValuePayload
import com.velvera.android.comments.CommentsFragment
import com.velvera.common.analytics.data.ItemType
import com.velvera.common.analytics.subscriptions.ItemData
import com.velvera.common.analytics.subscriptions.UnitData
import commentmodel.CommentModel
import cordial2.CommentsAnalytics

internal class ReplyAddedObserver(
    private val fragment: CommentsFragment
) : Observer<Pair<CommentModel, Int?>> {
    override fun onChanged(pair: Pair<CommentModel, Int?>) {
        val comment = pair.component1()
        val position = pair.component2()
        // The payload carries the fragment's context data, the bottom-comments unit and the
        // comment item. A null position is recorded as 0.
        val payload = KeyValuePayload("reply", comment.id)
            .apply {
                fragment.contextData.let(::putPayload)
                putPayload(UnitData.BOTTOM_COMMENTS)
                putPayload(ItemData(ItemType.comment, comment.id, position ?: 0))
            }

        fragment.analyticsSubject.publish(payload)
        CommentsAnalytics.sendUploadEvent(fragment, comment)
        fragment.binding.replyText.clearFocus()
        fragment.onReplyAdded()
    }
}
