/*
 * Starts any intent it is given through the feed fragment's startActivity.
 */
package app.feed4

import android.content.Intent
import com.velvera.android.home.feed.FeedFragment

class FeedIntentLauncher(
    private val feedFragment: FeedFragment,
) : (Intent) -> Unit {
    override fun invoke(intent: Intent) {
        feedFragment.startActivity(intent)
    }
}
