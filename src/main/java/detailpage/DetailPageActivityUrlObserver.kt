package detailpage

import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Observer
import app.bookmark.BookmarkResult
import app.detail.ProfileOrPrivacyClickListener
import com.google.android.material.snackbar.Snackbar
import com.velvera.android.detail.common.DetailPageActivity
import com.velvera.android.detail.page.R
import ui.SnackbarUtils

/**
 * Tag 0, the detail page: shows the outcome of a bookmark change (the view model's
 * refreshObserverSource), as app/detail/SubscribeToViewModelCoroutine does: "Bookmark added" (with
 * its View action) or "Bookmark removed" while content is loaded, the try-again snackbar on failure.
 */
class DetailPageActivityUrlObserver(private val owner: Any, private val tag: Int) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        val activity = owner as DetailPageActivity
        when (value) {
            is BookmarkResult.Success -> {
                if (activity.viewModel.contentLiveDataReadOnly.value == null) return
                val snackbar = Snackbar.make(
                    activity.activityDetailBinding.root,
                    activity.getString(if (value.isAdded) R.string.bookmark_added else R.string.bookmark_removed),
                    Snackbar.LENGTH_SHORT
                )
                ResourcesCompat.getFont(activity, R.font.proximanova_sbold)?.let { SnackbarUtils.setSnackbarTypeface(snackbar, it) }
                if (value.isAdded) {
                    snackbar.setAction(activity.getString(R.string.snackbar_bookmark_action), ProfileOrPrivacyClickListener(activity, 0))
                }
                snackbar.duration = 2000
                snackbar.show()
            }
            is BookmarkResult.Failure -> activity.showTryAgainSnackbar()
        }
    }
}
