/*
 * Handles a tap on the comments button: it first publishes a click analytics event, then opens
 * comments for the loaded content, anchored to the comments floating button.
 */
package app.detail

import android.view.View
import com.velvera.android.detail.common.DetailPageActivity
import com.velvera.common.analytics.subscriptions.UnitData
import com.velvera.android.detail.common.ButtonClickEvents
import comments2.CommentsLauncher
import com.velvera.android.AppContainer

internal class CommentsClickListener(private val activity: DetailPageActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        val contextData = activity.contextData
        ButtonClickEvents.publish(activity.contextSource, "comments", contextData, UnitData.NAV_TOP)
        val viewModel = activity.viewModel
        val fabView = activity.commentsFAB
        val content = viewModel.contentLiveDataReadOnly.value
        // Before content has loaded, the tap only records the analytics event and opens nothing.
        if (content != null) {
            CommentsLauncher.openComments(
                AppContainer.get(),
                activity,
                content,
                fabView
            )
        }
    }
}
