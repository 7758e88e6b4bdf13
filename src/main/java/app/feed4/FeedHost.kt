package app.feed4

import android.content.Context

/** What a feed's cells ask of the screen that shows them: open a post's detail page. */
interface FeedHost {
    fun openBuzzById(context: Context, buzzId: String, imageUrl: String?, caption: String?)
}
