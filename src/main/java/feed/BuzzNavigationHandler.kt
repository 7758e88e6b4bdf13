package feed

import android.content.Context

/** Opens a post (buzz) from a click in a shopping feed; the view model hands it on to its detail navigator. */
interface BuzzNavigationHandler {
    fun navigateToBuzz(context: Context?, buzzId: String, shoppingBlingbar: String?, searchSpamReason: String?)
}
