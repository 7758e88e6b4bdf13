package app.recentlyviewed

import android.content.Intent
import android.view.View
import app.dialogs.dismissSheet
import com.velvera.android.home.feed.recentlyviewed.RecentlyViewedFeedFragment

/** The share entry of the recently viewed quick-action sheet: shares the post, tracks it, closes the sheet. */
class BottomSheetClickListener(
    private val quickActionListener: RecentlyViewedFeedFragment,
    private val title: String,
    private val shareUrl: String?,
) : View.OnClickListener {
    override fun onClick(view: View) {
        with(quickActionListener) {
            val shareIntent = Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, title)
                .putExtra(Intent.EXTRA_TEXT, shareUrl)
            startActivity(Intent.createChooser(shareIntent, null))
            trackQuickAction("share")
            bottomSheet.dismissSheet()
        }
    }
}
