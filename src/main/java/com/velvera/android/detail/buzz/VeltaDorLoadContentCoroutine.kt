/*
 * Loads a buzz page for the given detail arguments and publishes it as UI state. An id takes
 * priority over a URL path. With an id, a shopping-enabled repository fetches the page with
 * recirculation data; otherwise the page is fetched by id alone. After the fetch, the ad slot, ad
 * loader and impression are set up, a wishlist sync may run, and the model without login prompts
 * becomes the UI state.
 */
package com.velvera.android.detail.buzz

import ads.AdQueueManager
import app.detail2.getBuzzPageById
import app.detail2.getBuzzPageByPath
import app.detail2.getBuzzWithRecirc
import app.detail.DetailArgs
import logging.Logger

internal suspend fun VeltaDorViewModel.loadContent(requestParams: DetailArgs) {
    try {
        val model =
            if (!requestParams.id.isNullOrBlank()) {
                if (buzzRepository.isShoppingEnabled) {
                    buzzRepository.getBuzzWithRecirc(
                        checkNotNull(requestParams.id),
                        language,
                        countryCode
                    )
                } else {
                    buzzRepository.getBuzzPageById(
                        id = checkNotNull(requestParams.id),
                        isLegacy = false
                    )
                }
            } else if (!requestParams.getUrlPath().isNullOrBlank()) {
                buzzRepository.getBuzzPageByPath(
                    path = checkNotNull(requestParams.getUrlPath()),
                    isLegacy = false
                )
            } else {
                // The catch below handles this, so a caller sees only a log entry and uiState
                // keeps its previous value.
                throw IllegalArgumentException("Id and Path not provided")
            }

        val adLocation = model.adLocation
        analytics.adSlot = adLocation
        val adLoader = cellAdapter
        // A new AdQueueManager built from the page's ad location is installed only when the
        // adapter is not enabled.
        if (!adLoader.enabled) {
            adLoader.loader = AdQueueManager(adLocation, adLoader.repository)
        }
        trackImpression()
        if (model.isShopping) {
            val wishlistState = wishlistState
            // The wishlist is synced only for a premium user with a known user id; otherwise the
            // page is shown without syncing.
            if (wishlistState?.userId != null && isPremium) {
                wishlistRepository.requestWishlistSync(
                    userId = checkNotNull(wishlistState.userId),
                    buzzId = model.id
                )
                syncWishlistState(model)
            }
        }
        uiState.value = removeLoginPrompts(model)
    } catch (e: Exception) {
        Logger.error(e, "An error occurred while loading content.")
    }
}
