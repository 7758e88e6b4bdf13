/*
 * One click listener serves two kinds of views, chosen by kind: 0 shares content from the feed
 * fragment and closes its bottom sheet, while any other value handles a tap on a related-content
 * cell. The constructor arguments have no fixed types; each branch casts owner, payload and extra
 * to what it needs, so a mismatched combination throws ClassCastException at click time.
 */
package app.feed4

import android.app.Application
import android.view.View
import app.payloads.ToggleIdPayload
import app.providers.DialogHelper
import com.velvera.android.detail.buzz.VeltaDorFragment
import com.velvera.android.detail.cells.RelatedContentCellModel
import com.velvera.android.detail.cells.RelatedContentDelegate
import com.velvera.android.detail.cells.RelatedContentViewHolder
import com.velvera.android.detail.common.DetailPageActivity
import com.velvera.android.home.feed.FeedFragment
import com.velvera.common.analytics.data.ItemType
import com.velvera.common.analytics.subscriptions.ItemData

/**
 * For kind 0, payload must be a String and extra a String or null; otherwise owner is the
 * delegate, payload the cell model and extra its view holder.
 */
class FeedClickListener(val owner: Any, val payload: Any, val extra: Any?, val kind: Int) :
    View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val fragment = owner as FeedFragment
                val viewModel = fragment.viewModel
                viewModel.eventTracker.shareContent(viewModel, payload as String, extra as String?)
                // The sheet is dismissed only after the share call returns.
                DialogHelper.dismissSafely(fragment.bottomSheet)
            }
            else -> {
                val contentDelegate = owner as RelatedContentDelegate
                val holder = extra as RelatedContentViewHolder
                val model = payload as RelatedContentCellModel
                // The click is published with the card id and its current adapter position before
                // any navigation, so it is sent even when no callback is set.
                contentDelegate.clicks.publish(ToggleIdPayload(model.id, true).also {
                    it.put(ItemData(ItemType.card, model.id, position = holder.adapterPosition))
                })
                val callback = contentDelegate.callback
                if (callback != null) {
                    // Opens the related post in a new detail page
                    val viewModel = (callback.fragment as VeltaDorFragment).viewModel
                    val builder = DetailPageActivity.DetailPageBuilder()
                    builder.setBuzzId(model.id)
                    // The intent is built from the application context and posted to the share
                    // handler's intentEvents rather than started here.
                    viewModel.shareHandler.intentEvents.postValue(builder.createIntent(viewModel.getApplication<Application>()))
                }
            }
        }
    }
}
