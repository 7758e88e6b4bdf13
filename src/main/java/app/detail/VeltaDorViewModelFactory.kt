/*
 * Creates the detail page view models for a ViewModelProvider. It picks a constructor by testing
 * each known class with isAssignableFrom, and any class that matches none of them throws
 * IllegalArgumentException. Repositories given to the factory are shared across the models it
 * creates. Each VeltaDorViewModel or VideoDetailViewModel gets its own new StickyAdState and
 * DetailLinkHandler.
 */
package app.detail

import ads.AdQueueAdapter
import advertisement.BannerAdLoader
import app.auth.AuthManager
import app.billing.BillingRepository
import app.bookmark.BookmarkRepository
import app.detail2.DetailRepository
import app.detail.fallback.VideoDetailViewModel
import app.wishlist.WishlistRepository
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.velvera.android.BuzzFeedApplication
import com.velvera.android.detail.buzz.VeltaDorViewModel
import com.velvera.android.detail.common.DetailLinkHandler
import com.velvera.android.detail.common.DetailPageViewModel
import com.velvera.android.di.AppComponent
import com.velvera.data.common.database.ViewedDatabase
import comments.CommentsRepository
import slideshow.SlideShowViewModel

/**
 * Builds the detail-page view models from shared repositories. Page URL, id and the ads flag go
 * only to VeltaDorViewModel.
 */
class VeltaDorViewModelFactory(
    private val application: BuzzFeedApplication,
    private val appComponent: AppComponent,
    private val detailRepository: DetailRepository,
    private val adRepository: BannerAdLoader,
    private val bookmarkRepository: BookmarkRepository,
    private val wishlistRepository: WishlistRepository,
    private val authRepository: AuthManager,
    private val commentsRepository: CommentsRepository,
    private val viewedDatabase: ViewedDatabase,
    private val pageUrl: String,
    private val pageId: String,
    private val withAds: Boolean
) : ViewModelProvider.NewInstanceFactory() {

    /**
     * Fetched once per factory and shared by every StickyAdState and AdQueueAdapter this factory
     * builds.
     */
    private val googleBillingRepository = BillingRepository.getInstance()

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return when {
            // isAssignableFrom is true when VeltaDorViewModel is the requested class or one of its
            // subclasses. Branches are tested in order, and the first match wins.
            modelClass.isAssignableFrom(VeltaDorViewModel::class.java) ->
                VeltaDorViewModel(
                    application,
                    DetailLinkHandler(appComponent),
                    StickyAdState(
                        adRepository,
                        googleBillingRepository,
                        authRepository
                    ),
                    appComponent,
                    AdQueueAdapter(adRepository, googleBillingRepository.subscriptionUpdatesFlow.replayCache.firstOrNull()?.isSubscribed ?: false),
                    detailRepository,
                    wishlistRepository,
                    authRepository,
                    adRepository,
                    pageId,
                    pageUrl,
                    withAds
                ) as T
            // This model gets the bookmark, comments and viewed-history dependencies, and none of
            // the ad ones.
            modelClass.isAssignableFrom(DetailPageViewModel::class.java) -> {
                DetailPageViewModel(
                    application,
                    detailRepository,
                    appComponent,
                    bookmarkRepository,
                    authRepository,
                    commentsRepository,
                    viewedDatabase
                ) as T
            }
            // Gets a sticky ad state built the same way as the one for VeltaDorViewModel, but none
            // of the page URL, id or ads flag.
            modelClass.isAssignableFrom(VideoDetailViewModel::class.java) ->
                VideoDetailViewModel(
                    application,
                    detailRepository,
                    authRepository,
                    DetailLinkHandler(appComponent),
                    StickyAdState(
                        adRepository,
                        googleBillingRepository,
                        authRepository
                    )
                ) as T
            // Needs only the application.
            modelClass.isAssignableFrom(SlideShowViewModel::class.java) ->
                SlideShowViewModel(
                    application
                ) as T

            else -> throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
        }
    }
}
