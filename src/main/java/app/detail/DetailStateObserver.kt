/*
 * With tag 0 the owner is a DetailPageActivity, and any emission opens a bookmark sign-in dialog.
 * With any other tag the owner is a FallbackDetailFragment, and a non-null DetailPageModel is
 * loaded into its fallback web view. On that path the order is fixed: the fragment's content,
 * context data and event URI are set, then the page loads, analytics are bound and a content view
 * is tracked. Last, a Compose player may be placed in the fragment's ComposeView.
 */
package app.detail

import android.net.Uri
import android.view.View
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.lifecycle.Observer
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import app.veltador.cells.ConnatixVideoCellModel
import app.detail2.DetailPageModel
import app.detail.fallback.ConnatixPlayerLambda
import detail.BuzzFeedDetailModule
import com.velvera.android.detail.common.DetailPageActivity
import com.velvera.android.detail.fallback.FallbackDetailFragment
import com.velvera.android.detail.page.R
import com.velvera.common.analytics.data.ContextPageType
import com.velvera.common.analytics.data.CalrolinProperties
import com.velvera.common.analytics.subscriptions.ContextData
import com.velvera.common.analytics.subscriptions.ScreenInfo
import com.velvera.commonutils.isNightMode

class DetailStateObserver(
    val owner: Any,
    val tag: Int
) : Observer<Any?> {
    override fun onChanged(data: Any?) {
        when (tag) {
            0 -> {
                val activity = owner as DetailPageActivity
                // The emitted value is ignored. Only the positive button acts, through
                // DetailDialogClickListener; the negative button just dismisses the dialog.
                MaterialAlertDialogBuilder(activity)
                    .setTitle(R.string.bookmark_signin_title)
                    .setPositiveButton(
                        R.string.bookmark_signin_now,
                        DetailDialogClickListener(
                            activity
                        )
                    )
                    .setNegativeButton(R.string.bookmark_signin_not_now, null)
                    .show()
            }
            else -> {
                val fragment = owner as FallbackDetailFragment
                val newContent = data as DetailPageModel?
                if (newContent != null) {
                    // eventUri is set here because it is read further down as the analytics screen
                    // URL when the quiz party is not opened.
                    fragment.buzzContent = newContent
                    fragment.contextData = ContextData(ContextPageType.buzz, newContent.id)
                    fragment.eventUri = newContent.getPostPath()
                    val openQuizParty =
                        fragment.detailPageArguments.openQuizParty ?: false

                    // The suffix starts with an ampersand and is appended as it is. It therefore
                    // forms a query parameter only when the URL already has a query: in night
                    // mode, page?a=1 becomes page?a=1&theme=darkmode.
                    val themeQueryParam =
                        if (isNightMode(fragment.resources.configuration)) "&theme=darkmode" else ""
                    val url: String
                    val quizPartyUrl = newContent.quizPartyUrl
                    if (openQuizParty && quizPartyUrl != null) {
                        fragment.fallbackWebView.loadUrl("$quizPartyUrl$themeQueryParam")
                        url = "/post${Uri.parse(quizPartyUrl).path}"
                    } else {
                        fragment.fallbackWebView.loadUrl("${newContent.fallbackUrl}$themeQueryParam")
                        url = fragment.eventUri
                    }
                    fragment.analyticsTracker.bind(fragment, ScreenInfo(url, CalrolinProperties.ScreenType.bpage))
                    fragment.trackContentView()
                    val contentText: ComposeView = fragment.composeView
                    val vm = fragment.viewModel
                    // An uninitialized module throws instead of silently skipping the player.
                    val module = BuzzFeedDetailModule.instance
                        ?: throw IllegalStateException("BuzzFeedDetailModule must be initialized by calling BuzzFeedDetailModule.initialize")
                    if (!module.isOverlayDisabled) {
                        // The player check reads the view model's current state rather than
                        // newContent, returns if that state is null, and also requires uiState to
                        // be false.
                        val modal: DetailPageModel = vm.state.value ?: return
                        // The player is only shown for posts without their own video cell that are not shopping posts
                        if (modal.cellModels.find { it is ConnatixVideoCellModel } == null &&
                            !modal.isShopping &&
                            !fragment.viewModel.uiState.value
                        ) {
                            contentText.visibility = View.VISIBLE
                            contentText.visibility = View.VISIBLE
                            // This strategy disposes the composition when the view tree's
                            // lifecycle owner is destroyed, not when the ComposeView is detached.
                            contentText.setViewCompositionStrategy(
                                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
                            )
                            contentText.setContent {
                                ConnatixPlayerLambda(fragment, contentText)()
                            }
                        }
                    }
                }
            }
        }
    }
}
