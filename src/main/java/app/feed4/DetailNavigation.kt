package app.feed4

import android.content.Context

/** Opens a post's detail page; DetailNavigator is the app's, view models hand their clicks on to it. */
interface DetailNavigation {
    fun openDetailPage(context: Context, buzzId: String, subbuzzId: String?, shoppingReferrer: String?)
}
