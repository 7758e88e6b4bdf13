package app.subscriptions.ui

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.auth.AuthManager
import app.auth.AuthState
import app.billing.BillingRepository
import app.bookmark.BookmarkRepository
import app.feed.callbacks.FeedCallbackAdapter
import com.velvera.android.signin.DefaultLoginDelegate
import com.velvera.android.signin.LoginViewState
import com.velvera.android.signin.SignInHost
import com.velvera.common.analytics.cordial.CordialTracker
import com.android.billingclient.api.ProductDetails
import com.velvera.services.models.membership.SubscriptionFeature
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.StateFlow
import java.util.LinkedHashMap
import kotlinx.coroutines.flow.stateIn

/**
 * Holds billing, sign-in and contact-attribute state for the subscription screen. Sign-in
 * behaviour is delegated to DefaultLoginDelegate.
 */
class SubscriptionViewModel(
    val subscriptionRepository: BillingRepository,
    bookmarkRepository: BookmarkRepository,
    authRepository: AuthManager,
    cordialTracker: CordialTracker
) : ViewModel(), SignInHost {
    var isStartDone = false

    var isSignInPending = false

    /**
     * userState, loginState and attachActivity all forward to this delegate.
     */
    val getSignInState: SignInHost = DefaultLoginDelegate(
        authRepository = authRepository,
        bookmarkRepository = bookmarkRepository,
        cordialAnalytics = cordialTracker
    )

    val firebaseDatabase: tj.f = rh.e.c().b(tj.p_2::class.java).b("firebase")

    override fun getUserState(): StateFlow<AuthState?> = getSignInState.userState

    /**
     * products is the same object as productsState, not a copy. It starts as an empty list.
     */
    val productsState = MutableStateFlow(listOf<ProductDetails>())

    val products = productsState

    /**
     * Derived from subscriptionStatusFlow and tied to viewModelScope, so its lifetime ends with
     * the view model.
     */
    val isSubscriptionActive = SubscriptionActiveFlow(subscriptionRepository.subscriptionStatusFlow).distinctUntilChanged().stateIn(
        viewModelScope, SharingStarted.WhileSubscribed(), false
    )

    /**
     * Combines whether a userId is present with isSubscriptionActive through SignInStateCombiner.
     */
    val getSignInEvents = combine(
        UserIdPresentFlow(authRepository.tokenStateView).distinctUntilChanged().stateIn(
            viewModelScope, SharingStarted.WhileSubscribed(), false
        ),
        isSubscriptionActive,
        SignInStateCombiner()
    ).distinctUntilChanged().stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(), null
    )

    override fun getLoginState(): Flow<LoginViewState> = getSignInState.loginState

    /**
     * sharedEventsFlow and contactAttributes below refer to the same objects as their backing
     * fields.
     */
    val sharedEvents = MutableSharedFlow<Any>(1, 2)
    val sharedEventsFlow = sharedEvents
    val contactAttributesState = MutableStateFlow(LinkedHashMap<String, Any>())
    val contactAttributes = contactAttributesState

    val isSubscribed = IsSubscribedFlow(authRepository.tokenStateView).distinctUntilChanged().stateIn(
        viewModelScope, SharingStarted.WhileSubscribed(), false
    )

    /** Set when the subscribe button starts a purchase (SubscribeAction). */
    var purchaseLaunched = false

    /** The plans' prices (declared before init, whose collectors set them at once) by product id, as the store formats them (InitCoroutine). */
    val priceMap = MutableStateFlow<Map<String, Any>>(emptyMap())

    /** The membership's features, from the remote config ("bfplus_features_android"). */
    val features = MutableStateFlow<List<SubscriptionFeature>>(emptyList())

    /**
     * Both upstream flows are tied to viewModelScope. Status updates go to
     * SubscriptionStatusCoroutine and price updates go to InitCoroutine.
     */
    init {
        val subscriptionStatusFlow = subscriptionRepository.subscriptionStatusFlow

        subscriptionStatusFlow.onEach(SubscriptionStatusCoroutine(this)).launchIn(viewModelScope)
        subscriptionRepository.formattedPricesFlow.onEach(
            InitCoroutine(this)
        ).launchIn(viewModelScope)

        firebaseDatabase.a()
            .addOnCompleteListener(FeedCallbackAdapter(this))
    }

    /**
     * Only the delegate receives the activity. This view model keeps no reference to it.
     */
    override fun attachActivity(activity: FragmentActivity) {
        getSignInState.attachActivity(activity)
    }

    /** The remote config the features are read from. */
    val configStore: tj.f get() = firebaseDatabase

    /** Connects to the store the first time, then loads its products and the active subscription (ViewModelStartCoroutine). */
    suspend fun start() {
        if (!isStartDone) {
            isStartDone = true
            subscriptionRepository.billingClient.startConnection(subscriptionRepository.connectionListener)
        }
        ViewModelStartCoroutine(this).invoke(viewModelScope)
    }

    /** Queries the store's products and the active subscription again. */
    suspend fun refreshProducts() = ViewModelStartCoroutine(this).invoke(viewModelScope)

    /** Its Factory (the app's view-model factory) is read where the screen takes it: SubscriptionsFragment.kt. */
    companion object
}
