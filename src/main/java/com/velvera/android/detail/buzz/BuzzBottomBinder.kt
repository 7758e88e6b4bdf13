/*
 * Publishes a "comments" button-click event for the page and then opens comments on the content
 * the activity's view model holds. It does this when onBind runs, and it takes the activity, its
 * context data and its view model from the hosting fragment.
 */
package com.velvera.android.detail.buzz

import androidx.recyclerview.widget.RecyclerView
import app.feed.PresenterListener
import app.veltador.cells.Placeholder
import com.velvera.android.detail.cells.ViewCommentsHolder
import com.velvera.android.detail.common.ButtonClickEvents
import com.velvera.android.detail.common.DetailPageActivity
import com.velvera.common.analytics.data.UnitType
import com.velvera.common.analytics.subscriptions.UnitData
import com.velvera.android.AppContainer
import comments2.CommentsLauncher

/**
 * Reports the comments unit and opens the comments of the current detail page through the
 * hosting [DetailPageActivity].
 */
class BuzzBottomBinder(private val fragment: VeltaDorFragment) :
    PresenterListener<ViewCommentsHolder, Placeholder> {
    override fun onBind(viewHolder: RecyclerView.ViewHolder, model: Any?) {
        // Nothing happens while the fragment has no activity. The unchecked cast throws
        // ClassCastException if the host is not a DetailPageActivity.
        fragment.activity?.also {
            val activity = it as DetailPageActivity
            val contextData = activity.contextData
            val data = UnitData(UnitType.buzz_bottom, activity.contextData.pageId)
            ButtonClickEvents.publish(activity.contextSource, "comments", contextData, data)
            val vm = activity.viewModel
            // The click event is always published, but comments open only once content has loaded.
            // With a null LiveData value, nothing opens.
            vm.contentLiveDataReadOnly.value?.also { content ->
                CommentsLauncher.openComments(AppContainer.get(), activity, content)
            }
        }
    }

    override fun onBindPayload(viewHolder: ViewCommentsHolder, model: Placeholder) {
    }
}
