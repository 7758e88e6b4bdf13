/*
 * The apply method casts target to the search activity and adds the feed fragment's context data
 * to playlist payloads when that fragment exists. It returns the message either way. The accept
 * method calls target as a function.
 */
package home

import app.payloads.PlaylistIdPayload
import com.velvera.android.home.BuzzFeedSearchActivity

class SearchMessageHandler(
  private val target: Any,
) : ho.c_2<Any, Any>,
  ho.b_2<Any?> {
  override fun apply(msg: Any): Any {
    val activity = target as BuzzFeedSearchActivity
    if (msg is PlaylistIdPayload) {
      val feedFragment = activity.feedFragment
      if (feedFragment != null) {
        msg.add(feedFragment.contextData)
      }
    }
    return msg
  }

  @Suppress("UNCHECKED_CAST")
  override fun accept(value: Any?) {
    (target as (Any?) -> Any?).invoke(value)
  }
}
