/*
 * Passes one item id for the given user to the view model's wishlist repository through
 * addItemsById, and reports failure through the view model's error state. A false return or any
 * exception other than UnknownHostException becomes UNKNOWN. UnknownHostException becomes
 * NO_CONNECTION.
 */
package app.feed4

import app.auth.AuthListener
import app.network3.ErrorState
import kotlinx.coroutines.CoroutineScope
import java.net.UnknownHostException

@Suppress("LongMethod")
internal suspend fun CoroutineScope.deleteWishlistItem(
    user: AuthListener,
    item: Int,
    viewModel: FeedViewModel,
) {
    try {
        val args = arrayListOf(item)
        // The id is wrapped in a one-element list, and the third argument is passed as null.
        val isFinished = viewModel.wishlistRepository.addItemsById(user.userId, args, null)
        if (!isFinished) {
            viewModel.errorStateData.value = ErrorState.UNKNOWN
        }
    } catch (e: Exception) {
        if (e is UnknownHostException) {
            viewModel.errorStateData.value = ErrorState.NO_CONNECTION
        } else {
            viewModel.errorStateData.value = ErrorState.UNKNOWN
        }
    }
}
