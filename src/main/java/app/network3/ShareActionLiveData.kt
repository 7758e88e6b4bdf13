/*
 * A single-event LiveData that listens for the share action broadcast only while it has active
 * observers. onActive registers the ChooserResultHandler's receiver for that action and onInactive
 * unregisters it, so each registration is matched by one unregistration.
 */
package app.network3

import android.app.Application
import android.content.IntentFilter
import com.velvera.commonutils.ChooserResultHandler
import com.velvera.commonutils.registerReceiverCompat
import com.velvera.commonutils.SingleLiveEvent

class ShareActionLiveData(val context: Application): SingleLiveEvent<String>() {

  private val shareAction = "com.velvera.android.ACTION_SHARE"

  private val receiver = ChooserResultHandler(context, ShareCallback())

  override fun onActive() {
    super.onActive()
    val filter = IntentFilter()
    filter.addAction(shareAction)
    receiver.application.registerReceiverCompat(receiver.receiver, filter)
  }

  override fun onInactive() {
    receiver.application.unregisterReceiver(receiver.receiver)
    super.onInactive()
  }

  /**
   * Handed to ChooserResultHandler so that it can reach this instance through liveData.
   */
  inner class ShareCallback {
    val liveData: ShareActionLiveData get() = this@ShareActionLiveData
  }
}
