/*
 * Backs an article detail page: it keeps the current page model in LiveData, lets AdQueueAdapter
 * splice ads into and out of the cell list, and handles wishlist additions for shopping cells. Ads
 * arrive through CellListener, which copies the page model, edits its cells and posts the copy. A
 * wishlist request made while wishlistState has no user id is parked in pendingWishlist and
 * replayed later by addPendingLinksToWishlist, which first refreshes the shopping cells' wishlist
 * flags. Login and subscription flows are combined into the flags that gate wishlist UI.
 */
package com.velvera.android.detail.buzz

import android.app.Application
import android.os.Parcel
import android.os.Parcelable
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.velvera.common.analytics.data.ContextPageType
import com.velvera.common.analytics.data.UnitType
import com.velvera.common.analytics.subscriptions.ContextData
import com.velvera.common.analytics.subscriptions.UnitData
import ads.AdQueueAdapter
import advertisement.BannerAdLoader
import app.auth.AuthListener
import app.auth.AuthManager
import app.billing.BillingRepository
import app.veltador.cells.ContentGateCellModel
import app.veltador.cells.ImageCellModel
import app.detail.StickyAdState
import app.detail2.DetailPageModel
import app.detail2.DetailRepository
import logging.Logger
import app.dynamicitems.DynamicItemProvider
import app.ui.holder.AdInsertableCell
import app.wishlist.WishlistRepository
import com.velvera.android.AppContainer
import com.velvera.android.BuzzFeedApplication
import com.velvera.android.detail.cells.PhotoSetCellModel
import com.velvera.android.detail.common.DetailLinkHandler
import com.velvera.android.detail.page.R
import com.velvera.commonutils.SingleLiveEvent
import com.velvera.commonutils.postUnit
import com.velvera.android.ratingprompt.RatingPromptAction
import events.EventWrapper
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * Every DynamicItemProvider call is forwarded unchanged to cellAdapter, and the Factory below
 * fixes isPremium and the adapter's subscription flag once, at creation.
 */
class VeltaDorViewModel(
    application: BuzzFeedApplication,
    val shareHandler: DetailLinkHandler,
    internal val analytics: StickyAdState,
    val detailRouter: AppContainer.DetailRouter,
    internal val cellAdapter: AdQueueAdapter,
    internal val buzzRepository: DetailRepository,
    internal val wishlistRepository: WishlistRepository,
    val authRepository: AuthManager,
    internal val adRepository: BannerAdLoader,
    internal val language: String,
    internal val countryCode: String,
    internal val isPremium: Boolean,
) : AndroidViewModel(application), DynamicItemProvider {

    val pendingItems = mutableSetOf<Any>()

    /**
     * Writers on the main thread set value; CellListener and insertItem use postValue, so a read
     * of value can miss a post still queued.
     */
    val uiState = MutableLiveData<DetailPageModel>()
    val pageState: LiveData<DetailPageModel> = uiState
    /**
     * Holds string resource ids, not text.
     */
    val snackbarMessages = MutableLiveData<Int>()
    val messages: LiveData<Int> = snackbarMessages

    /**
     * Filled in init and disposed in onCleared.
     */
    private val subscriptions = mutableListOf<EventWrapper>()
    /**
     * Holds at most one deferred request; a new one made before sign-in replaces the earlier one.
     */
    val pendingWishlist = MutableStateFlow<WishListData?>(null)
    /** Set once the reader closed the sticky player overlay; the page then keeps it hidden. */
    val overlayDismissed = MutableStateFlow(false)
    private val billingRepository = BillingRepository.InstanceHolder.getInstance2()

    /**
     * Only its userId is read here: null means wishlist requests are deferred instead of sent.
     */
    var wishlistState: AuthListener? = null
    val correlationIds = mutableSetOf<java.util.UUID>()

    /**
     * Starts false and stays at its last value while no collector is active; the upstream keeps
     * running for 5 seconds after the last collector leaves.
     */
    private val isLoggedIn = authRepository.tokenStateView
        .map { it.isLoggedIn() }
        .distinctUntilChanged()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), false)

    /**
     * True only while the user is both logged in and subscribed.
     */
    private val canViewPremium = combine(
        isLoggedIn,
        billingRepository.subscriptionStatusFlow
            .map { it.isSubscribed }
            .distinctUntilChanged()
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), false)
    ) { loggedIn, isSubscribed -> loggedIn && isSubscribed }

    val wishlistEnabled = canViewPremium
        .distinctUntilChanged()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), false)

    /**
     * Depends on login alone, so a signed-in user without a subscription sees the button while
     * wishlistEnabled is false.
     */
    val showWishlistButton = authRepository.tokenStateView
        .map { it.isLoggedIn() }
        .distinctUntilChanged()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), false)

    /**
     * Fired when a wishlist request is parked for lack of a user id.
     */
    val wishlistEvent = SingleLiveEvent<Unit>()

    /** What page-view tracking needs (context, unit, event path), from each loaded page. */
    val requiredInfo = pageState.asFlow().map {
        RequiredInfo(ContextData(ContextPageType.buzz, it.id), UnitData(UnitType.buzz_body, it.id), it.getPostPath())
    }

    class RequiredInfo(val contextData: ContextData, val unitData: UnitData, val eventUri: String)

    init {
        /**
         * Cleared again in onCleared so the adapter stops calling into this view model.
         */
        cellAdapter.callback = CellListener()

        val handler = WishlistUpdateHandler(this)
        /**
         * The returned EventWrapper is kept so onCleared can dispose the subscription.
         */
        wishlistRepository.state.subscribe(handler)
            .apply { subscriptions.add(this) }

        /**
         * Runs in viewModelScope, so it is cancelled when the view model is cleared.
         */
        viewModelScope.launch(block = VeltaDorCollector(this@VeltaDorViewModel, null) as suspend kotlinx.coroutines.CoroutineScope.() -> Unit)
    }

    override fun getItem(i: Int): Any? {
        return cellAdapter.pollAd(i)
    }

    override fun addItem(item: Any?) {
        cellAdapter.releaseAd(item)
    }

    override fun clearAds() {
        cellAdapter.stop()
    }

    override fun prepare() {
        cellAdapter.prepare()
    }

    override fun refresh() {
        cellAdapter.requestNextLoad()
    }

    override fun getSize(): Int {
        return cellAdapter.getSize()
    }

    override fun flushAdapter() {
        cellAdapter.start()
    }

    fun addLinkIdsToWishlist(buzzId: Int, linkIds: List<Int>) {
        if (wishlistState?.userId == null) {
            // Not signed in yet: keep the request until a user is available
            pendingWishlist.value = WishListData(buzzId, linkIds)
            // Signals the UI once that the request is waiting for a user.
            wishlistEvent.postUnit()
        } else {
            viewModelScope.launch {
                try {
                    // syncItems reports whether the ids were stored; false and exceptions both end
                    // in the retry snackbar.
                    val success = wishlistRepository.syncItems(linkIds, wishlistState?.userId!!)
                    if (success) {
                        // With no page loaded this throws and the catch below shows the retry
                        // message.
                        val currentState = uiState.value ?: throw IllegalStateException()
                        // buzzId is passed to toggleItemFlag as the index of the cell to flip.
                        currentState.cellModels = toggleItemFlag(buzzId, currentState.cellModels)
                        uiState.value = currentState

                        snackbarMessages.value = R.string.wishlist_added
                        RatingPromptAction.record(getApplication<Application>().applicationContext)
                    } else {
                        snackbarMessages.value = R.string.error_snackbar_try_again
                    }
                } catch (e: Exception) {
                    Logger.warnException(e, "Failed to post ids")
                    snackbarMessages.value = R.string.error_snackbar_try_again
                }
            }
        }
    }

    fun addPendingLinksToWishlist() {
        // Without a user id the pending request stays parked.
        if (wishlistState?.userId == null) {
            return
        }

        pendingWishlist.value?.let { pending ->
            viewModelScope.launch {
                try {
                    val currentState = uiState.value ?: throw IllegalStateException()
                    // Refreshes every shopping cell's flag from the wishlist cache before the
                    // parked ids are added.
                    if (currentState.isShopping && wishlistState?.userId != null) {
                        syncWishlistState(currentState)
                    }
                    uiState.value = currentState
                    // addLinkIdsToWishlist launches its own coroutine, so pendingWishlist is
                    // cleared before that sync finishes.
                    addLinkIdsToWishlist(pending.buzzId, pending.linkIds)
                    pendingWishlist.value = null
                } catch (e: Exception) {
                    Logger.warn("Couldn't add pending wishlist")
                }
            }
        }
    }

    override fun onCleared() {
        cellAdapter.callback = null
        subscriptions.forEach { it.dispose() }
        super.onCleared()
    }

    fun shareUrl(url: String) {
        uiState.value?.let {
            shareHandler.handleUrlClick(getApplication<Application>(), it, url)
        }
    }

    fun trackImpression() {
        analytics.loadAdSlot()
    }

    /**
     * Returns a new list with one cell's addedToWishlist inverted, e.g. false becomes true; a cell
     * with a null shoppingModel keeps it null, other cell types are copied unchanged, and an index
     * outside models throws.
     */
    internal fun toggleItemFlag(index: Int, models: List<Any>): List<Any> {
        return models.toMutableList().apply {
            when (val item = models[index]) {
                is ImageCellModel -> {
                    val shoppingModel = item.shoppingModel
                    val newState = !(shoppingModel?.addedToWishlist ?: false)
                    this[index] = item.copy(shoppingModel = shoppingModel?.copy(addedToWishlist = newState))
                }
                is PhotoSetCellModel -> {
                    val shoppingModel = item.shoppingModel
                    val newState = !(shoppingModel?.addedToWishlist ?: false)
                    this[index] = PhotoSetCellModel.withShoppingModel(item, shoppingModel?.copy(addedToWishlist = newState))
                }
            }
        }
    }

    /**
     * A null or negative index appends, so index -1 puts the item last; an index above the list
     * size throws.
     */
    fun insertItem(loadedItem: Any, index: Int?) {
        uiState.value?.let { state ->
            val new = state.copy()
            new.cellModels = new.cellModels.toMutableList().apply {
                if (index != null && index >= 0) {
                    add(index, loadedItem)
                } else {
                    add(loadedItem)
                }
            }.toList()
            uiState.postValue(new)
        }
    }

    /**
     * Rewrites currentState's cell list in place, awaiting cacheItems once per shopping cell in
     * order; a lookup that throws leaves that cell's flag as it was.
     */
    internal suspend fun syncWishlistState(currentState: DetailPageModel) {
        currentState.cellModels = currentState.cellModels.toMutableList().apply {
            forEachIndexed { index, item ->
                when (item) {
                    is ImageCellModel -> {
                        item.shoppingModel?.let {
                            val linkIds = it.linkIds
                            // Acts as continue: cells with no link ids are skipped.
                            if (linkIds.isEmpty()) return@forEachIndexed

                            try {
                                val addedToWishlist = wishlistRepository.cacheItems(linkIds)
                                this[index] = item.copy(shoppingModel = it.copy(addedToWishlist = addedToWishlist))
                            } catch (e: Exception) {
                                Logger.log("not found in wishlist")
                            }
                        }
                    }
                    is PhotoSetCellModel -> {
                        item.shoppingModel?.let {
                            val linkIds = it.linkIds
                            if (linkIds.isEmpty()) return@forEachIndexed

                            try {
                                val addedToWishlist = wishlistRepository.cacheItems(linkIds)
                                this[index] = PhotoSetCellModel.withShoppingModel(item, it.copy(addedToWishlist = addedToWishlist))
                            } catch (e: Exception) {
                                Logger.log("not found in wishlist")
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Sets the message with value, so it must be called on the main thread.
     */
    internal fun showRemoveFailure(reason: String, message: Int = R.string.error_snackbar_try_again, e: Exception? = null) {
        val logMessage = "Couldn't remove from wishlist (reason: $reason)"
        if (e == null) {
            Logger.log(logMessage)
        } else {
            Logger.logException(e, logMessage)
        }
        snackbarMessages.value = message
    }

    /**
     * When the user is logged in, returns a copy without ContentGateCellModel cells; otherwise
     * returns the same instance.
     */
    internal fun removeLoginPrompts(state: DetailPageModel): DetailPageModel {
        return if (!isLoggedIn.value) {
            state
        } else {
            state.copy(cellModels = ArrayList(state.cellModels.filter { it !is ContentGateCellModel }))
        }
    }

    inner class CellListener : AdQueueAdapter.QueueListener {
        /**
         * Reports 0 while no page is loaded.
         */
        override val size: Int get() {
            return uiState.value?.cellModels?.size ?: 0
        }

        override fun onAdServed(index: Int, ad: Any) {
            uiState.value?.let { state ->
                if (index > 0 && index <= state.cellModels.size) {
                    val prevItem = state.cellModels[index - 1]
                    var nextItem: Any? = null
                    try {
                        nextItem = state.cellModels[index]
                    } catch (e: IndexOutOfBoundsException) { /* end */ }

                    // The ad is placed only after an AdInsertableCell and before another one or
                    // the end; otherwise it is dropped without notice.
                    if (prevItem is AdInsertableCell && (nextItem == null || nextItem is AdInsertableCell)) {
                        val newState = state.copy()
                        newState.cellModels = newState.cellModels.toMutableList().apply {
                            add(index, ad)
                        }.toList()
                        uiState.postValue(newState)
                    }
                }
            }
        }

        override fun onAdReleased(ad: Any) {
            uiState.value?.let { state ->
                val newState = state.copy()
                newState.cellModels = newState.cellModels.toMutableList().apply {
                    // Removes the first element equal to ad; if none matches, an unchanged copy is
                    // still posted.
                    remove(ad)
                }.toList()
                uiState.postValue(newState)
            }
        }
    }

    companion object {
        /** Builds the article body's view model from the app's graph. */
        val Factory: ViewModelProvider.Factory = viewModelFactory {
            initializer {
                val graph = AppContainer.get()
                val billing = BillingRepository.InstanceHolder.getInstance2()
                // Falls back to false when the billing flow has not emitted yet, and the value is
                // not updated after creation.
                val subscribed = billing.subscriptionStatusFlow.replayCache.firstOrNull()?.isSubscribed ?: false
                VeltaDorViewModel(
                    graph.application, DetailLinkHandler(graph.detailRouter),
                    StickyAdState(graph.bannerAdLoader, billing, graph.authManager), graph.detailRouter,
                    AdQueueAdapter(graph.bannerAdLoader, subscribed), graph.detailRepository, graph.wishlistRepository,
                    graph.authManager, graph.bannerAdLoader, graph.edition.language, graph.edition.region, subscribed,
                )
            }
        }
    }

    /**
     * Parcel layout is buzzId, the id count, then each id: buzzId 7 with ids [1, 2] writes 7, 2,
     * 1, 2.
     */
    class WishListData(val buzzId: Int, val linkIds: List<Int>) : Parcelable {
        constructor(parcel: Parcel) : this(
            parcel.readInt(),
            mutableListOf<Int>().apply {
                // Reads the count first, then exactly that many ids, matching writeToParcel's
                // order.
                repeat(parcel.readInt()) {
                    add(parcel.readInt())
                }
            }
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.apply {
                writeInt(buzzId)
                writeInt(linkIds.size)
                for (ID in linkIds) {
                    writeInt(ID)
                }
            }
        }

        override fun describeContents(): Int {
            // Holds no file descriptors.
            return 0
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<WishListData> {
                override fun createFromParcel(parcel: Parcel) = WishListData(parcel)
                override fun newArray(size: Int): Array<WishListData?> = arrayOfNulls(size)
            }
        }
    }
}
