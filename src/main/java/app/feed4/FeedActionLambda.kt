package app.feed4

import app.feed.cells.WishlistCellModel
import app.inappmessage.InAppMessageManager
import app.inappmessage.actions.FetchMessageAction
import app.inappmessage.actions.HasMessageCheck
import app.inappmessage.actions.ResetTokenAction
import inappmodel.InAppMessageProperties as MessageItem
import com.velvera.android.home.feed.FeedFragment

// Two feed callbacks sharing one class; [kind] selects which one runs.
class FeedActionLambda(
    val owner: Any,
    val kind: Int,
) : Function2<Any?, Any?, Unit> {
    /**
     * kind 0 needs owner as FeedFragment and p1 as WishlistCellModel. Any other kind needs owner
     * as InAppMessageManager, p0 as MessageItem and p1 as Int. A mismatch throws
     * ClassCastException.
     */
    override fun invoke(p0: Any?, p1: Any?) {
        when (kind) {
            0 -> {
                val cell = p1 as WishlistCellModel
                (owner as FeedFragment).showQuickActionSheet(
                    cell.buzzId!!,
                    cell.title!!,
                    cell.shareUrl,
                )
            }

            else -> {
                val message = p0 as MessageItem
                val hasMessage = HasMessageCheck(message)
                val fetchMessage = FetchMessageAction(owner as InAppMessageManager, message, p1 as Int)
                val resetToken = ResetTokenAction.instance
                // Fetch when a message is available, otherwise fall back to the reset action
                if (hasMessage()) {
                    fetchMessage()
                } else {
                    // The shared instance clears the in-progress fetch flag.
                    resetToken?.invoke()
                }
            }
        }
    }
}
