/*
 * Builds each screen's ViewModel from the shared services on component and its appContainer.
 * create(modelClass) tests the requested class against a fixed chain of isAssignableFrom checks,
 * and the first match returns a new instance. A class that matches none of the branches and is not
 * BuzzFeedViewModel throws IllegalArgumentException. The billing instance and the lazily built
 * StickyAdState live as long as the factory and are shared by the ViewModels it makes, while most
 * repositories and helpers are constructed fresh for each request. The extras overload gives
 * QuizMatchUpViewModel a SavedStateHandle from its owner and otherwise falls back to
 * create(modelClass).
 */
package app.screen

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.SAVED_STATE_REGISTRY_OWNER_KEY
import androidx.lifecycle.VIEW_MODEL_STORE_OWNER_KEY
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.CreationExtras
import com.velvera.android.home.quizhub.QuizHubViewModel
import com.velvera.android.quizhub.QuizGameViewModel
import com.velvera.android.quizhub.QuizMatchUpViewModel
import com.velvera.android.quizhub.QuizRoomRepository
import advertisement.BannerAdLoader
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import ads.AdQueueAdapter
import app.billing.BillingRepository
import app.experiments2.IcymiFlag
import app.experiments2.ShoppingFeaturedStoriesFlag
import app.experiments2.ShoppingGiftGuideFlag
import app.experiments2.TrendingProductsFlag
import app.feed3.LaunchPing
import app.feed4.DetailNavigator
import app.feed4.FeedViewModel
import app.feed4.QuickActionsDelegate
import app.launcher.DeepLinkViewModel
import games2.BuzzFeedViewModel
import app.recentlyviewed.RecentlyViewedFeedViewModel
import app.detail.StickyAdState
import app.subscriptions.ui.SubscriptionViewModel
import comments.CommentsRepository
import comments3.CommentsViewModel
import com.velvera.android.AppContainer
import com.velvera.android.BuzzFeedApplication
import com.velvera.android.home.host.HomeHostViewModel
import com.velvera.android.home.host.shopping.ShoppingHostViewModel
import com.velvera.android.home.shopping.categories.ShoppingCategoryFeedViewModel
import com.velvera.android.home.shopping.categories.ShoppingCategoryHostFeedViewModel
import com.velvera.android.home.shopping.categories.ShoppingCategoryMoreViewModel
import com.velvera.android.home.shopping.collections.ShoppingCollectionFeedViewModel
import com.velvera.android.home.shopping.collections.ShoppingCollectionHostFeedViewModel
import com.velvera.android.faq.FaqViewModel
import com.velvera.android.settings.SettingsViewModel
import com.velvera.android.signin.LoginViewModel
import com.velvera.android.signin.SignInViewModel
import com.velvera.android.userprofile.UserProfileViewModel
import data.faq.FaqRepository
import app.settings2.SettingsServiceHolder
import userprefs.ShowShoppingCellTooltip
import experiments.ExperimentFlag
import home.HomeViewModel
import shopping.ShoppingCategoryRepository
import shopping.collections.ShoppingCollectionsRepository
import com.velvera.android.home.host.GamesViewModel

/**
 * dependency, the banner ad loader, feeds both the per-feed AdQueueAdapter and the shared
 * StickyAdState.
 */
class ViewModelFactory(
    private val application: BuzzFeedApplication,
    private val component: AppContainer.ViewModelComponent,
    private val dependency: BannerAdLoader,
    ) : ViewModelProvider.Factory {

  /**
   * Fetched once when the factory is built; FeedViewModel reads its subscription status replay
   * cache at creation time.
   */
  private val environment = BillingRepository.InstanceHolder.getInstance2()
  /**
   * Built on the first ShoppingHostViewModel request only, then handed to every later
   * ShoppingHostViewModel from this factory; Kotlin's default lazy is synchronized, so concurrent
   * first requests still build one instance.
   */
  private val shoppingHostRepository by lazy { StickyAdState(dependency, environment, component.appContainer.authManager) }

  @Suppress("UNCHECKED_CAST")
  override fun <T : ViewModel> create(modelClass: Class<T>): T {
    // isAssignableFrom is true when modelClass is DeepLinkViewModel or one of its supertypes, so a
    // request for a shared supertype is answered by whichever branch comes first; reordering
    // branches changes which ViewModel such a request receives.
    if (modelClass.isAssignableFrom(DeepLinkViewModel::class.java)) {
      // Inside with, edition, bookmarkRepository and authManager resolve on the app container.
      with(component.appContainer) {
        return DeepLinkViewModel(
            application,
            edition,
            bookmarkRepository,
            authManager,
            component.cordialTracker(),
        ) as T
      }
    }

    if (modelClass.isAssignableFrom(FeedViewModel::class.java)) {
      // True when the first cached subscription status says subscribed, else true only if the
      // first cached token state carries a non-null membershipToken; with both replay caches empty
      // the result is false. The value is a snapshot taken at creation, so AdQueueAdapter does not
      // see later sign-ins or purchases.
      val isSubscribed = if (environment.subscriptionStatus.replayCache.firstOrNull()?.isSubscribed == true) {
        true
      } else component.appContainer.authManager.tokenStateView.replayCache.firstOrNull()?.listener?.membershipToken != null

      // Only resolved while the ICYMI flag is on.
      val icymiPreference = if (IcymiFlag.isEnabled()) {
        component.identifier()
        component.preferences().value
      } else null
      val apiClients = component.apiClients

      with(component.appContainer) {
        // useFeaturedStories is evaluated once now, while the other flags are passed as function
        // references, so LaunchPing reads their state whenever it calls them.
        return FeedViewModel(
            application,
            LaunchPing(
                context = component.application,
                api = apiClients.productApi,
                userApi = apiClients.userApi,
                searchApi = apiClients.profileApi,
                viewedDatabase = viewedDatabase,
                showShoppingCellTooltip = ShowShoppingCellTooltip(component.application),
                useFeaturedStories = ExperimentFlag.isEnabled(),
                enableFeaturedStoriesVerticalScroll = ShoppingFeaturedStoriesFlag::isEnabled,
                enableIcymiFeaturedStories = IcymiFlag::isEnabled,
                enableGiftGuide = ShoppingGiftGuideFlag::isEnabled,
                enableTrending = TrendingProductsFlag::isEnabled,
                icymiPreference = icymiPreference,
                identifier = component.identifier(),
            ),
            bookmarkRepository,
            authManager,
            wishlistRepository,
            CommentsRepository(),
            edition,

            AdQueueAdapter(dependency, isSubscribed),
            QuickActionsDelegate(application, bookmarkRepository, authManager),
            component.preferences(),
            DetailNavigator(application),
            component.identifier(),

            ) as T
      }
    }

    // The remaining branches follow the same pattern: one class check, then a fresh instance wired
    // from the container.
    if (modelClass.isAssignableFrom(HomeViewModel::class.java)) {
      with(component.appContainer) {
        return HomeViewModel(application, edition, authManager) as T
      }
    }

    if (modelClass.isAssignableFrom(GamesViewModel::class.java)) {
      return GamesViewModel(application) as T
    }

    if (modelClass.isAssignableFrom(CommentsViewModel::class.java)) {
      val authManager = component.appContainer.authManager
      // The user id lambda reads the token replay cache on every call, so it reflects the latest
      // token state and yields null when nothing is cached or the state has no user.
      return CommentsViewModel(CommentsRepository()) {
        authManager.tokenStateView.replayCache.firstOrNull()?.user?.userId
      } as T
    }

    if (modelClass.isAssignableFrom(SignInViewModel::class.java)) {
      with(component.appContainer) {
        return SignInViewModel(application, authManager, bookmarkRepository, component.cordialTracker()) as T
      }
    }

    if (modelClass.isAssignableFrom(LoginViewModel::class.java)) {
      with(component.appContainer) {
        return LoginViewModel(
            authManager,
            bookmarkRepository,
            component.cordialTracker(),
        ) as T
      }
    }

    if (modelClass.isAssignableFrom(FaqViewModel::class.java)) {
      return FaqViewModel(FaqRepository()) as T
    }

    // A new SettingsServiceHolder is built for each SettingsViewModel.
    if (modelClass.isAssignableFrom(SettingsViewModel::class.java)) {
      return SettingsViewModel(
          application,
          component.appContainer.bookmarkRepository,
          SettingsServiceHolder(),
          component.appContainer.authManager,
          component.cordialTracker(),

          ) as T
    }

    if (modelClass.isAssignableFrom(UserProfileViewModel::class.java)) {
      return UserProfileViewModel(
          authRepository = component.appContainer.authManager
      ) as T
    }

    // renriNixCallback is passed as the recently viewed repository, and a new QuickActionsDelegate
    // serves as its dataStore.
    if (modelClass.isAssignableFrom(RecentlyViewedFeedViewModel::class.java)) {
      val appContainer = component.appContainer
      return RecentlyViewedFeedViewModel(
          application = application,
          recentlyViewedRepository = appContainer.renriNixCallback,
          authRepository = appContainer.authManager,
          dataStore = QuickActionsDelegate(
              application,
              appContainer.bookmarkRepository,
              appContainer.authManager,
          ),

          ) as T
    }

    // component::provideEdition is a bound reference, so the repository looks up the edition when
    // it calls it rather than when the ViewModel is created.
    if (modelClass.isAssignableFrom(ShoppingHostViewModel::class.java)) {
      return ShoppingHostViewModel(
          ShoppingCategoryRepository(component::provideEdition),
          shoppingHostRepository,
      ) as T
    }

    if (modelClass.isAssignableFrom(ShoppingCategoryHostFeedViewModel::class.java)) {
      return ShoppingCategoryHostFeedViewModel(
          application,
          ShoppingCategoryRepository(component::provideEdition),
      ) as T
    }

    // This ViewModel and its repository both get the same edition provider reference.
    if (modelClass.isAssignableFrom(ShoppingCategoryMoreViewModel::class.java)) {
      return ShoppingCategoryMoreViewModel(
          component::provideEdition,
          ShoppingCategoryRepository(component::provideEdition),
      ) as T
    }

    if (modelClass.isAssignableFrom(ShoppingCategoryFeedViewModel::class.java)) {
      return ShoppingCategoryFeedViewModel(
          DetailNavigator(application),
          ShoppingCategoryRepository(component::provideEdition),
      ) as T
    }

    // Collection feeds take ShoppingCollectionsRepository with the same edition provider; each
    // request builds a new repository and navigator.
    if (modelClass.isAssignableFrom(ShoppingCollectionFeedViewModel::class.java)) {
      return ShoppingCollectionFeedViewModel(
          DetailNavigator(application),
          ShoppingCollectionsRepository(component::provideEdition),
      ) as T
    }

    if (modelClass.isAssignableFrom(ShoppingCollectionHostFeedViewModel::class.java)) {
      return ShoppingCollectionHostFeedViewModel(
          application,
          DetailNavigator(application),
          ShoppingCollectionsRepository(component::provideEdition),
      ) as T
    }

    // getInstance2 is called again here instead of reusing the environment field.
    if (modelClass.isAssignableFrom(SubscriptionViewModel::class.java)) {
      with(component.appContainer) {
        return SubscriptionViewModel(
            BillingRepository.InstanceHolder.getInstance2(),
            bookmarkRepository,
            authManager,
            component.cordialTracker(),
        ) as T
      }
    }

    // Each quiz ViewModel gets its own QuizRoomRepository, so quiz screens do not share repository
    // state through this factory.
    if (modelClass.isAssignableFrom(QuizHubViewModel::class.java)) {
      return QuizHubViewModel(QuizRoomRepository()) as T
    }

    if (modelClass.isAssignableFrom(QuizGameViewModel::class.java)) {
      return QuizGameViewModel(QuizRoomRepository()) as T
    }

    // Reached when no usable extras exist; the handle is empty, so the ViewModel starts without
    // saved state or navigation arguments.
    if (modelClass.isAssignableFrom(QuizMatchUpViewModel::class.java)) {
      return QuizMatchUpViewModel(QuizRoomRepository(), component.appContainer.detailRepository, SavedStateHandle()) as T
    }

    if (modelClass.isAssignableFrom(HomeHostViewModel::class.java)) {
      return HomeHostViewModel(application) as T
    }

    // BuzzFeedViewModel is the final fallback; the exception message names the unmatched class.
    if (!modelClass.isAssignableFrom(BuzzFeedViewModel::class.java)) {
      throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
    }
    return BuzzFeedViewModel(application) as T
  }

  /**
   * Gives QuizMatchUpViewModel the owner's saved state and arguments when the extras carry them;
   * every other request goes to create(modelClass).
   */
  @Suppress("UNCHECKED_CAST")
  override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
    // Uses equality rather than isAssignableFrom, so only an exact QuizMatchUpViewModel request
    // takes this path. createSavedStateHandle needs both the saved state registry owner and the
    // ViewModel store owner keys; if either is missing, the request drops to create(modelClass)
    // and gets an empty handle.
    if (modelClass == QuizMatchUpViewModel::class.java &&
        extras[SAVED_STATE_REGISTRY_OWNER_KEY] != null && extras[VIEW_MODEL_STORE_OWNER_KEY] != null) {
      return QuizMatchUpViewModel(QuizRoomRepository(), component.appContainer.detailRepository, extras.createSavedStateHandle()) as T
    }
    // Every other class ignores the extras and goes through the class check chain.
    return create(modelClass)
  }

}
