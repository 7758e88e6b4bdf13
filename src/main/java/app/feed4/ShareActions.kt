package app.feed4

import android.content.Context

/** A feed's cell hands a post on by its id (the shopping category feed opens it through [DetailNavigator]). */
interface ShareActions {
    fun shareBuzz(context: Context, buzzId: String, title: String?, imageUrl: String?)
}
