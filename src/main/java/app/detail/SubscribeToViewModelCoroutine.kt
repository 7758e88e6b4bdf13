/*
 * Collects the view model's bookmark results while the activity's lifecycle is at least the given
 * state, and turns each result into a snackbar. repeatOnLifecycle cancels collection when the
 * lifecycle drops below that state and restarts it when the state returns. It suspends until the
 * lifecycle is destroyed. A success shows an added or removed message, a failure shows the
 * try-again snackbar, and any other result is ignored.
 */
package app.detail

import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import app.bookmark.BookmarkResult
import com.velvera.android.detail.common.DetailPageActivity
import com.velvera.android.detail.common.DetailPageViewModel
import com.velvera.android.detail.page.R
import com.google.android.material.snackbar.Snackbar
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import ui.SnackbarUtils

suspend private fun subscribeToViewModel(activity: DetailPageActivity, minActiveState: Lifecycle.State, viewModel: DetailPageViewModel) {
        activity.lifecycle.repeatOnLifecycle(minActiveState) {
            viewModel.bookmarkFlow
                .onEach { result ->
                    if (result is BookmarkResult.Success) {
                        val isAdded = result.isAdded
                        // A success that arrives before the content LiveData has a value shows
                        // nothing.
                        if (activity.viewModel.contentLiveDataReadOnly.value != null) {
                            val bookmarkSnackbar = Snackbar.make(
                                activity.activityDetailBinding.root,
                                activity.getString(
                                    if (isAdded)
                                        R.string.bookmark_added
                                    else
                                        R.string.bookmark_removed
                                ),
                                Snackbar.LENGTH_SHORT
                            )

                            // The custom font is applied only if it resolves. If it is null, the
                            // snackbar keeps its default typeface.
                            ResourcesCompat.getFont(activity, R.font.proximanova_sbold)?.let {
                                SnackbarUtils.setSnackbarTypeface(bookmarkSnackbar, it)
                            }
                            // Only additions get an action button, handled by
                            // ProfileOrPrivacyClickListener with tag 0.
                            if (isAdded) {
                                bookmarkSnackbar.setAction(
                                    activity.getString(R.string.snackbar_bookmark_action),
                                    ProfileOrPrivacyClickListener(
                                        activity,
                                        0
                                    )
                                )
                            }
                            // Snackbar treats a positive duration as milliseconds, so this
                            // replaces the LENGTH_SHORT passed to make with two seconds.
                            bookmarkSnackbar.duration = 2000
                            bookmarkSnackbar.show()
                        }
                    } else if (result is BookmarkResult.Failure) {
                        activity.showTryAgainSnackbar()
                    }
                }
                .launchIn(this)
        }
}
