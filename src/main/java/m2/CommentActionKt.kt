package m2

import app.payloads.KeyValuePayload
import com.velvera.android.comments.CommentsFragment
import com.velvera.common.analytics.data.ItemType
import com.velvera.common.analytics.subscriptions.ItemData
import com.velvera.common.analytics.subscriptions.UnitData

/**
 * Publishes the action [actionType] ("create", "delete") of kind [value] ("love", "flag") on the
 * comment [commentId] at [position] to the screen's analytics events.
 */
fun CommentsFragment.trackCommentAction(commentId: String, position: Int, actionType: String, value: String) {
    val payload = KeyValuePayload(actionType, value)
    payload.put(contextData)
    payload.put(UnitData.BOTTOM_COMMENTS)
    payload.put(ItemData(ItemType.comment, commentId, position))
    events.publish(payload)
}
