package app.feed4

import android.content.Context

/** Opens a post's detail page, on a sub-buzz when given, with the shopping referrer when given. */
interface DetailNavigation {
    fun openDetailPage(context: Context, buzzId: String, subbuzzId: String?, shoppingReferrer: String?)
}
