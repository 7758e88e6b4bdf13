/*
 * Renders the detail page's content state. Loading shows the shimmer and hides the content. Loaded
 * and Updated each swap in a fragment. Failed shows the error view plus a snackbar chosen by the
 * error's ordinal. Redirect opens the target URL and closes this activity. A null state is
 * ignored.
 */
package app.detail

import android.view.View
import androidx.lifecycle.Observer
import com.velvera.android.detail.buzz.VeltaDorFragment
import com.velvera.android.detail.common.DetailPageActivity
import com.velvera.android.detail.common.DetailPageViewModel.ContentState
import com.velvera.android.detail.fallback.FallbackDetailFragment
import com.velvera.android.detail.quiz.flow.QuizFlowHostFragment
import featureflags.QuizHostFlag
import com.velvera.android.detail.page.R
import com.google.android.material.snackbar.Snackbar
import analytics2.ContentData
import app.payloads.ErrorPayload
import app.player.ErrorSnackbar
import logging.Logger2
import ui.Navigator

internal class ViewStateObserver(private val activity: DetailPageActivity) : Observer<ContentState?> {
    override fun onChanged(viewState: ContentState?) {
        if (viewState != null) {
            Logger2.log("Loading viewState: $viewState")
            when (viewState) {
                ContentState.Loading -> {
                    activity.loadingView.showShimmer()
                    activity.hideErrorState()
                    // The content container stays hidden until a loaded state shows a fragment.
                    activity.detailContainer.visibility = View.GONE
                }
                // Loaded shows the buzz fragment and Updated the fallback fragment (a quiz post the quiz flow, with quiz_host on).
                ContentState.Loaded -> {
                    activity.showContent(VeltaDorFragment())
                }
                ContentState.Updated -> {
                    // Updated with quiz content and QuizHostFlag enabled gives
                    // QuizFlowHostFragment; with the flag off or the content not a quiz, it gives
                    // FallbackDetailFragment.
                    activity.showContent(if (activity.viewModel.contentLiveDataReadOnly.value?.isQuiz == true && QuizHostFlag.isEnabled()) QuizFlowHostFragment() else FallbackDetailFragment())
                }
                is ContentState.Failed -> {
                    activity.loadingView.hide()
                    activity.errorView.visibility = View.VISIBLE
                    // Ordinal 0 dismisses any current snackbar and shows none. Ordinal 1 shows a
                    // no-connection snackbar that opens settings. Ordinal 2 publishes an error
                    // payload, then shows a retry snackbar. Any other ordinal throws
                    // NoWhenBranchMatchedException.
                    val snackbar: Snackbar? = when (viewState.error.ordinal) {
                        0 -> {
                            activity.snackbar?.dismiss()
                            null
                        }
                        1 -> {
                            ErrorSnackbar.showErrorSnackbar(
                                activity.errorView,
                                R.string.error_snackbar_no_connection,
                                R.string.error_snackbar_settings,
                                OpenSettingsAction(activity)
                            )
                        }
                        2 -> {
                            val errorPayload = ErrorPayload()
                            val viewModel = activity.viewModel
                            // The payload records the content id, path and fallback URL, so the
                            // failed load can be identified in analytics.
                            errorPayload.put(
                                ContentData("id=${viewModel.contentId}, path=${viewModel.contentPath}, url=${viewModel.fallbackUrl}")
                            )
                            activity.contextSource.publish(errorPayload)
                            ErrorSnackbar.showErrorSnackbar(
                                activity.errorView,
                                R.string.error_snackbar_unknown_error,
                                R.string.error_snackbar_try_again,
                                LoadDataAction(activity)
                            )
                        }
                        else -> throw NoWhenBranchMatchedException()
                    }
                    snackbar?.show()
                    // Stored on the activity, so a later failure with ordinal 0 can dismiss it.
                    activity.snackbar = snackbar
                    activity.detailContainer.visibility = View.GONE
                }
                is ContentState.Redirect -> {
                    activity.loadingView.hide()
                    activity.hideErrorState()
                    Navigator.open(activity, 6, viewState.url)
                    // Finishing removes the detail page from the back stack once the redirect
                    // target is open.
                    activity.finish()
                }
            }
        }

    }
}
